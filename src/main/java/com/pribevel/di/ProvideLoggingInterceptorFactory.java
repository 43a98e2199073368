package com.pribevel.di;

public final class ProvideLoggingInterceptorFactory implements i.a.a {
  public static j.l0.a provideLoggingInterceptor() {
    // This takes no arguments and caches nothing, so every call asks AppModule again.
    j.l0.a loggingInterceptor = AppModule.INSTANCE.provideLoggingInterceptor();
    g.b.c.d(loggingInterceptor);
    return loggingInterceptor;
  }
}
