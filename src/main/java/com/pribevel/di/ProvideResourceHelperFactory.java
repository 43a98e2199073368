package com.pribevel.di;

import android.app.Application;

import com.pribevel.utils.DeviceUtils;

import kotlinx.coroutines.m0;

public final class ProvideResourceHelperFactory implements i.a.a {
  public static DeviceUtils provideResourceHelper(Application application, m0 scope) {
    // Both arguments go unchanged to AppModule.provideUtils, and nothing is cached here.
    DeviceUtils deviceUtils = AppModule.INSTANCE.provideUtils(application, scope);
    g.b.c.d(deviceUtils);
    return deviceUtils;
  }
}
