/*
 * Returns the scope from AppModule.provideApplicationScope, throwing if that call yields null.
 */
package com.pribevel.di;

import kotlinx.coroutines.CoroutineScope;

public final class ProvideCoroutineScopeFactory {
  public static CoroutineScope provideCoroutineScope() {
    CoroutineScope scope = AppModule.INSTANCE.provideApplicationScope();
    dagger.internal.Preconditions.checkNotNullFromProvides(scope);
    return scope;
  }
}
