package com.pribevel.di;

import kotlinx.coroutines.m0;

public final class ProvideCoroutineScopeFactory implements i.a.a {
  public static m0 provideCoroutineScope() {
    // This takes no arguments and caches nothing, so each call asks AppModule again.
    m0 scope = AppModule.INSTANCE.provideApplicationScope();
    g.b.c.d(scope);
    return scope;
  }
}
