/*
 * Static provider of the ImagesManager, which AppModule builds from the Application, an
 * application CoroutineScope, the PribevelDatabase, DeviceUtils, AnalyticsLogger and
 * AppPreferences, so all of those must be resolvable first.
 */
package com.pribevel.di;

import android.app.Application;

import com.pribevel.db.PribevelDatabase;
import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.AppPreferences;
import com.pribevel.images.ImagesManager;
import com.pribevel.utils.DeviceUtils;

import kotlinx.coroutines.CoroutineScope;

public final class ProvideImagesManagerFactory {
  public static ImagesManager provideImagesManager(Application application,
      CoroutineScope applicationScope, PribevelDatabase database, DeviceUtils utils,
      AnalyticsLogger analyticsManager, AppPreferences preferences) {
    // All six arguments go in order to AppModule.provideImagesManager. Nothing is cached, so every
    // call reaches AppModule again.
    ImagesManager imagesManager = AppModule.INSTANCE.provideImagesManager(application, applicationScope, database, utils, analyticsManager, preferences);
    // checkNotNullFromProvides throws a NullPointerException if AppModule gave back null, so
    // callers never receive null.
    dagger.internal.Preconditions.checkNotNullFromProvides(imagesManager);
    return imagesManager;
  }
}
