package com.pribevel.di;

import android.app.Application;

import com.pribevel.images.AppPreferences;
import com.pribevel.images.SoundManager;

public final class ProvidePreferenceStoreFactory implements i.a.a {
  public static SoundManager providePreferenceStore(Application application,
      AppPreferences store) {
    // Nothing is cached here, so every call reaches AppModule.provideSoundManager.
    SoundManager soundManager = AppModule.INSTANCE.provideSoundManager(application, store);
    g.b.c.d(soundManager);
    return soundManager;
  }
}
