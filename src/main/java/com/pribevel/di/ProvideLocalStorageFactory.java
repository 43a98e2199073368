package com.pribevel.di;

import com.pribevel.appcore.MigrationHelper;
import com.pribevel.images.AppPreferences;

public final class ProvideLocalStorageFactory {
  public static MigrationHelper provideLocalStorage(AppPreferences preferences) {
    // The given preferences go to AppModule.provideProfileManager, and nothing is cached here.
    MigrationHelper migrationHelper = AppModule.INSTANCE.provideProfileManager(preferences);
    dagger.internal.Preconditions.checkNotNullFromProvides(migrationHelper);
    return migrationHelper;
  }
}
