/*
 * Static provider of the AppInitializer, which AppModule builds from the Application,
 * AnalyticsLogger, AppPreferences, SoundManager and PurchaseManager, so those four services must
 * exist before it can be made.
 */
package com.pribevel.di;

import android.app.Application;

import com.pribevel.appcore.AppInitializer;
import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.AppPreferences;
import com.pribevel.images.PurchaseManager;
import com.pribevel.images.SoundManager;

public final class ProvideAppInitializerFactory {
  public static AppInitializer provideAppInitializer(Application application,
      AnalyticsLogger analyticsManager, AppPreferences preferences, SoundManager soundManager,
      PurchaseManager purchaseManager) {
    // Arguments pass unchanged and in order to AppModule.provideAppInitializer. Nothing is cached,
    // so each call reaches AppModule again.
    AppInitializer initializer = AppModule.INSTANCE.provideAppInitializer(application, analyticsManager, preferences, soundManager, purchaseManager);
    // A null result stops here with a NullPointerException rather than reaching the caller.
    dagger.internal.Preconditions.checkNotNullFromProvides(initializer);
    return initializer;
  }
}
