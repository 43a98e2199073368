package com.pribevel.di;

import com.pribevel.appcore.MigrationHelper;
import com.pribevel.images.AppPreferences;

public final class ProvideLocalStorageFactory implements i.a.a {
  public static MigrationHelper provideLocalStorage(AppPreferences preferences) {
    // The given preferences go to AppModule.provideProfileManager, and nothing is cached here.
    MigrationHelper migrationHelper = AppModule.INSTANCE.provideProfileManager(preferences);
    g.b.c.d(migrationHelper);
    return migrationHelper;
  }
}
