/*
 * Obtains the ApiService from AppModule.providePribevelApi using the given OkHttpClient, and
 * throws if that call returns null.
 */
package com.pribevel.di;

import com.pribevel.network.ApiService;

import okhttp3.OkHttpClient;

public final class ProvideApiServiceFactory {
  public static ApiService provideApiService(OkHttpClient okHttpClient) {
    ApiService apiService = AppModule.INSTANCE.providePribevelApi(okHttpClient);
    dagger.internal.Preconditions.checkNotNullFromProvides(apiService);
    return apiService;
  }
}
