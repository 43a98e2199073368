/*
 * Static provider of the MigrationHelper, built by AppModule from AppPreferences alone.
 */
package com.pribevel.di;

import com.pribevel.appcore.MigrationHelper;
import com.pribevel.images.AppPreferences;

public final class ProvideMigrationHelperFactory {
  public static MigrationHelper provideMigrationHelper(AppPreferences preferences) {
    // The given preferences go to AppModule.provideMigrationHelper, and nothing is cached here.
    MigrationHelper migrationHelper = AppModule.INSTANCE.provideMigrationHelper(preferences);
    // A null from AppModule raises a NullPointerException here.
    dagger.internal.Preconditions.checkNotNullFromProvides(migrationHelper);
    return migrationHelper;
  }
}
