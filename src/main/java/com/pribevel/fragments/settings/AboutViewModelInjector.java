package com.pribevel.fragments.settings;

import com.pribevel.images.AnalyticsLogger;

public final class AboutViewModelInjector {
  /**
   * Assigns the field directly, so analyticsEventsManager in AboutViewModel must not be private.
   */
  public static void injectAnalyticsLogger(AboutViewModel instance, AnalyticsLogger analyticsEventsManager) {
    instance.analyticsEventsManager = analyticsEventsManager;
  }
}
