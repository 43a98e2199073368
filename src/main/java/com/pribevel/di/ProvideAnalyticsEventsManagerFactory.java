/*
 * Static provider of the AnalyticsLogger, built by AppModule from the Application and
 * AppPreferences.
 */
package com.pribevel.di;

import android.app.Application;

import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.AppPreferences;

public final class ProvideAnalyticsEventsManagerFactory {
  public static AnalyticsLogger provideAnalyticsEventsManager(Application application,
      AppPreferences store) {
    // Every call reaches AppModule.provideAnalyticsEventsManager, because nothing is cached in
    // this factory.
    AnalyticsLogger analyticsLogger = AppModule.INSTANCE.provideAnalyticsEventsManager(application, store);
    // A null from AppModule ends here in a NullPointerException rather than reaching the caller.
    dagger.internal.Preconditions.checkNotNullFromProvides(analyticsLogger);
    return analyticsLogger;
  }
}
