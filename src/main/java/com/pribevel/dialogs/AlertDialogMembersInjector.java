package com.pribevel.dialogs;

import com.pribevel.images.SoundManager;

public final class AlertDialogMembersInjector {
  public static void injectSoundManager(AlertDialogFragment fragment, SoundManager soundManager) {
    // This writes the field directly, so soundManager must stay non-private and this class must
    // stay in com.pribevel.dialogs.
    fragment.soundManager = soundManager;
  }
}
