package com.pribevel.di;

import android.app.Application;

import com.pribevel.db.PribevelDatabase;

public final class ProvideDatabaseFactory implements i.a.a {
  public static PribevelDatabase provideDatabase(Application application) {
    // Nothing is cached here, so sharing one database depends on AppModule or the caller.
    PribevelDatabase database = AppModule.INSTANCE.provideDatabase(application);
    g.b.c.d(database);
    return database;
  }
}
