/*
 * Asks AppModule to build the PribevelDatabase for the given Application, and throws rather than
 * hand out a null database.
 */
package com.pribevel.di;

import android.app.Application;

import com.pribevel.db.PribevelDatabase;

public final class ProvideDatabaseFactory {
  public static PribevelDatabase provideDatabase(Application application) {
    PribevelDatabase database = AppModule.INSTANCE.provideDatabase(application);
    dagger.internal.Preconditions.checkNotNullFromProvides(database);
    return database;
  }
}
