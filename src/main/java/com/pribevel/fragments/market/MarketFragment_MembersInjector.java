/*
 * Static setters that store a MarketFragment's four injected services: purchases, analytics
 * logging, ads and sound.
 */
package com.pribevel.fragments.market;

import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.PurchaseManager;
import com.pribevel.images.SoundManager;
import com.pribevel.managers.adsManager.AdsManager;

/** Sets the injected fields of a {@link MarketFragment}. */
public final class MarketFragment_MembersInjector {

  public static void injectPurchaseManager(MarketFragment instance, PurchaseManager purchaseManager) {
    // Each setter writes one field directly, so their order does not matter, and calling one again
    // replaces the earlier value.
    instance.purchaseManager = purchaseManager;
  }

  public static void injectAnalyticsEventsManager(MarketFragment instance, AnalyticsLogger analyticsEventsManager) {
    instance.analyticsEventsManager = analyticsEventsManager;
  }

  public static void injectAdsManager(MarketFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectSoundManager(MarketFragment instance, SoundManager soundManager) {
    instance.soundManager = soundManager;
  }
}
