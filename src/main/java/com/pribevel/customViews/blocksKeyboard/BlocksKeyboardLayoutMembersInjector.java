/*
 * Sets a BlocksKeyboardLayout's soundManager and preferences fields from outside the class, with
 * one static setter per field that assigns the given value to the given instance.
 */
package com.pribevel.customViews.blocksKeyboard;

import com.pribevel.images.AppPreferences;
import com.pribevel.images.SoundManager;

public final class BlocksKeyboardLayoutMembersInjector {
  public static void injectSoundManager(BlocksKeyboardLayout instance, SoundManager soundManager) {
    instance.soundManager = soundManager;
  }

  public static void injectPreferences(BlocksKeyboardLayout instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
