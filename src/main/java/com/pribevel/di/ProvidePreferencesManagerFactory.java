/*
 * Static provider of AppPreferences, built by AppModule from the Application; most of the other
 * factories take it as an argument.
 */
package com.pribevel.di;

import android.app.Application;

import com.pribevel.images.AppPreferences;

public final class ProvidePreferencesManagerFactory {
  public static AppPreferences providePreferencesManager(Application application) {
    // Nothing is cached here, so every call asks AppModule.providePreferencesManager again.
    AppPreferences preferences = AppModule.INSTANCE.providePreferencesManager(application);
    // Null raises a NullPointerException.
    dagger.internal.Preconditions.checkNotNullFromProvides(preferences);
    return preferences;
  }
}
