/*
 * Static setters, each writing one dependency into a MigrationDbService: the analytics logger, the
 * database, the migration helper or the app preferences. They assign the service's fields
 * directly, so those fields have to be reachable from this package. A repeated call replaces the
 * earlier value.
 */
package com.pribevel.service;

import com.pribevel.appcore.MigrationHelper;
import com.pribevel.db.PribevelDatabase;
import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.AppPreferences;

public final class MigrationDbFieldInjector {
  public static void injectAnalyticsLogger(
      MigrationDbService instance,
      AnalyticsLogger analyticsLogger) {
    instance.analyticsLogger = analyticsLogger;
  }

  public static void injectDatabase(
      MigrationDbService instance,
      PribevelDatabase db) {
    instance.pribevelDb = db;
  }

  public static void injectMigrationHelper(
      MigrationDbService instance,
      MigrationHelper migrationHelper) {
    instance.migrationHelper = migrationHelper;
  }

  public static void injectAppPreferences(
      MigrationDbService instance,
      AppPreferences preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }
}
