/*
 * Supplies the RemoteDataSource by calling AppModule.provideTimeHeaderInterceptor, which is the
 * type ProvideOkHttpClientFactory takes. A null result throws.
 */
package com.pribevel.di;

import com.pribevel.network.RemoteDataSource;

public final class ProvideRemoteDataSourceFactory {
  public static RemoteDataSource provideRemoteDataSource() {
    RemoteDataSource remoteDataSource = AppModule.INSTANCE.provideTimeHeaderInterceptor();
    dagger.internal.Preconditions.checkNotNullFromProvides(remoteDataSource);
    return remoteDataSource;
  }
}
