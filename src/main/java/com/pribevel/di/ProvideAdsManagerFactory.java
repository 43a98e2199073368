/*
 * Builds an AdsManager by passing the application, a coroutine scope, analytics, preferences,
 * sound, ad-frequency and device helpers straight to AppModule. It rejects a null result before
 * returning it.
 */
package com.pribevel.di;

import android.app.Application;

import com.pribevel.images.AdFrequencyManager;
import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.AppPreferences;
import com.pribevel.images.SoundManager;
import com.pribevel.managers.adsManager.AdsManager;
import com.pribevel.utils.DeviceUtils;

import kotlinx.coroutines.CoroutineScope;

public final class ProvideAdsManagerFactory {
  public static AdsManager provideAdsManager(Application application, CoroutineScope scope,
      AnalyticsLogger pribevelAnalytics, AppPreferences appPreferences, SoundManager soundManager,
      AdFrequencyManager actionManager, DeviceUtils utils) {
    AdsManager adsManager = AppModule.INSTANCE.provideAdsManager(application, scope, pribevelAnalytics, appPreferences, soundManager, actionManager, utils);
    // Throws instead of returning null, so callers of provideAdsManager can rely on getting a
    // non-null manager.
    dagger.internal.Preconditions.checkNotNullFromProvides(adsManager);
    return adsManager;
  }
}
