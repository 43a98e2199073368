package com.pribevel.fragments.settings;

import android.app.Application;

import com.pribevel.images.AppPreferences;

public final class AboutViewModelFactory {
  /**
   * Returns a new AboutViewModel instance
   *
   * @param application Android application object
   * @return a new AboutViewModel instance
   */
  public static AboutViewModel newInstance(Application application, AppPreferences appPreferences) {
    // Creates a new instance on every call; nothing is cached, and arguments pass straight through
    // in order.
    return new AboutViewModel(application, appPreferences);
  }
}
