package com.pribevel.customViews;

import com.pribevel.images.AppPreferences;
import com.pribevel.images.SoundManager;

public final class TapsViewMembersInjector {
  public static void injectPreferences(TapsView instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSoundManager(TapsView instance, SoundManager soundManager) {
    instance.soundManager = soundManager;
  }
}
