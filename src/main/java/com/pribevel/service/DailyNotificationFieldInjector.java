/*
 * Static setters, each writing one dependency into a DailyNotificationService: the analytics
 * logger, the database or the app preferences. They assign the fields directly, and a repeated
 * call replaces the earlier value.
 */
package com.pribevel.service;

import com.pribevel.db.PribevelDatabase;
import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.AppPreferences;

public final class DailyNotificationFieldInjector {
  public static void injectAnalyticsLogger(
      DailyNotificationService instance,
      AnalyticsLogger analyticsEventsManager) {
    instance.analyticsEventsManager = analyticsEventsManager;
  }

  public static void injectDatabase(
      DailyNotificationService instance,
      PribevelDatabase db) {
    instance.pribevelDb = db;
  }

  public static void injectAppPreferences(
      DailyNotificationService instance,
      AppPreferences preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
