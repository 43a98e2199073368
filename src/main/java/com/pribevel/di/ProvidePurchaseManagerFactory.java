/*
 * Static provider of the PurchaseManager, the widest of these factories. AppModule builds it from
 * the Application, an application CoroutineScope, AnalyticsLogger, AppPreferences, SoundManager,
 * AdsManager, the database and DeviceUtils. Since ProvideAppInitializerFactory takes a
 * PurchaseManager, all of these come before the initializer can be provided.
 */
package com.pribevel.di;

import android.app.Application;

import com.pribevel.db.PribevelDatabase;
import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.AppPreferences;
import com.pribevel.images.PurchaseManager;
import com.pribevel.images.SoundManager;
import com.pribevel.managers.adsManager.AdsManager;
import com.pribevel.utils.DeviceUtils;

import kotlinx.coroutines.CoroutineScope;

public final class ProvidePurchaseManagerFactory {
  public static PurchaseManager providePurchaseManager(Application application,
      CoroutineScope applicationScope, AnalyticsLogger analyticsManager, AppPreferences preferencesStore,
      SoundManager soundManager, AdsManager adsManager, PribevelDatabase kingImbeDatabase,
      DeviceUtils utils) {
    // All eight arguments go to AppModule.providePurchaseManager in this order. Nothing is cached,
    // so every call reaches AppModule, and reuse is decided there or by the caller.
    PurchaseManager purchaseManager = AppModule.INSTANCE.providePurchaseManager(application, applicationScope, analyticsManager, preferencesStore, soundManager, adsManager, kingImbeDatabase, utils);
    // A null from AppModule raises a NullPointerException here.
    dagger.internal.Preconditions.checkNotNullFromProvides(purchaseManager);
    return purchaseManager;
  }
}
