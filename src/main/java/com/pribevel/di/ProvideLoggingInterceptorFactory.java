/*
 * Gets the HTTP logging interceptor from AppModule with no inputs, and throws if the module
 * returns null instead of an interceptor.
 */
package com.pribevel.di;

public final class ProvideLoggingInterceptorFactory {
  public static okhttp3.logging.HttpLoggingInterceptor provideLoggingInterceptor() {
    okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = AppModule.INSTANCE.provideLoggingInterceptor();
    dagger.internal.Preconditions.checkNotNullFromProvides(loggingInterceptor);
    return loggingInterceptor;
  }
}
