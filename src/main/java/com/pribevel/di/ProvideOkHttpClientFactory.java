/*
 * Builds the OkHttpClient through AppModule from a logging interceptor and a RemoteDataSource
 * passed as timeHeaderInterceptor. A null client from the module causes an exception here.
 */
package com.pribevel.di;

import com.pribevel.network.RemoteDataSource;

import okhttp3.OkHttpClient;

public final class ProvideOkHttpClientFactory {
  public static OkHttpClient provideOkHttpClient(okhttp3.logging.HttpLoggingInterceptor loggingInterceptor,
      RemoteDataSource timeHeaderInterceptor) {
    OkHttpClient okHttpClient = AppModule.INSTANCE.provideOkHttpClient(loggingInterceptor, timeHeaderInterceptor);
    dagger.internal.Preconditions.checkNotNullFromProvides(okHttpClient);
    return okHttpClient;
  }
}
