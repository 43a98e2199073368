package com.pribevel.di;

import com.pribevel.network.ApiService;

import j.c0;

public final class ProvideApiServiceFactory implements i.a.a {
  public static ApiService provideApiService(c0 okHttpClient) {
    // The service is built from the given client, and nothing is cached, so each call reaches
    // AppModule.
    ApiService apiService = AppModule.INSTANCE.providePribevelApi(okHttpClient);
    g.b.c.d(apiService);
    return apiService;
  }
}
