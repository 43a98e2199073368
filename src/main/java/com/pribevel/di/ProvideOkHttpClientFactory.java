package com.pribevel.di;

import com.pribevel.network.RemoteDataSource;

import j.c0;

public final class ProvideOkHttpClientFactory implements i.a.a {
  public static c0 provideOkHttpClient(j.l0.a loggingInterceptor,
      RemoteDataSource timeHeaderInterceptor) {
    // Both interceptors go to AppModule.provideOkHttpClient unchanged, in the order taken here.
    c0 okHttpClient = AppModule.INSTANCE.provideOkHttpClient(loggingInterceptor, timeHeaderInterceptor);
    g.b.c.d(okHttpClient);
    return okHttpClient;
  }
}
