package com.pribevel.fragments.settings;

import com.pribevel.images.AnalyticsLogger;

public final class SettingsViewModelInjector {
  /**
   * Assigns the field directly, so analyticsEventsManager in SettingsViewModel must not be private.
   */
  public static void injectAnalyticsLogger(SettingsViewModel instance, AnalyticsLogger analyticsEventsManager) {
    instance.analyticsEventsManager = analyticsEventsManager;
  }
}
