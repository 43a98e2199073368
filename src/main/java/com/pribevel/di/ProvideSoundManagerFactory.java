/*
 * Static provider of the SoundManager, built by AppModule from the Application and AppPreferences.
 */
package com.pribevel.di;

import android.app.Application;

import com.pribevel.images.AppPreferences;
import com.pribevel.images.SoundManager;

public final class ProvideSoundManagerFactory {
  public static SoundManager provideSoundManager(Application application,
      AppPreferences store) {
    // Nothing is cached here, so every call reaches AppModule.provideSoundManager.
    SoundManager soundManager = AppModule.INSTANCE.provideSoundManager(application, store);
    // A null result throws a NullPointerException instead of being returned.
    dagger.internal.Preconditions.checkNotNullFromProvides(soundManager);
    return soundManager;
  }
}
