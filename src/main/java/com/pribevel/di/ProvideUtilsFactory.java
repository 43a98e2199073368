/*
 * Static provider of DeviceUtils, built by AppModule from the Application and a CoroutineScope.
 */
package com.pribevel.di;

import android.app.Application;

import com.pribevel.utils.DeviceUtils;

import kotlinx.coroutines.CoroutineScope;

public final class ProvideUtilsFactory {
  public static DeviceUtils provideUtils(Application application, CoroutineScope scope) {
    // Both arguments go unchanged to AppModule.provideUtils, and nothing is cached here.
    DeviceUtils deviceUtils = AppModule.INSTANCE.provideUtils(application, scope);
    // A null from AppModule throws a NullPointerException here.
    dagger.internal.Preconditions.checkNotNullFromProvides(deviceUtils);
    return deviceUtils;
  }
}
