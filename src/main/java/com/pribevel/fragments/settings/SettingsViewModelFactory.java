package com.pribevel.fragments.settings;

import android.app.Application;

import com.pribevel.db.PribevelDatabase;
import com.pribevel.images.AdFrequencyManager;
import com.pribevel.images.AppPreferences;

public final class SettingsViewModelFactory {
  /**
   * Returns a new SettingsViewModel instance
   *
   * @param application Android application object
   * @param db App database
   * @return a new SettingsViewModel instance
   */
  public static SettingsViewModel newInstance(Application application,
      AppPreferences appPreferences, AdFrequencyManager frequencyManager, PribevelDatabase db) {
    // Creates a new instance on every call; the four arguments pass straight through, so their
    // order must match the constructor.
    return new SettingsViewModel(application, appPreferences, frequencyManager, db);
  }
}
