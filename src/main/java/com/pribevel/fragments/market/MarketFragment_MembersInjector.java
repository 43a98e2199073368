package com.pribevel.fragments.market;

import com.pribevel.images.AnalyticsLogger;
import com.pribevel.images.PurchaseManager;
import com.pribevel.images.SoundManager;
import com.pribevel.managers.adsManager.AdsManager;

/** Sets the injected fields of a {@link MarketFragment}. */
public final class MarketFragment_MembersInjector {

  /**
   * Sets the field directly, so purchaseManager must stay non-private within this package.
   */
  public static void injectSettings(MarketFragment instance, PurchaseManager settings) {
    instance.purchaseManager = settings;
  }

  /**
   * The billing argument is stored in analyticsEventsManager; the field name, not the parameter
   * name, is what MarketFragment reads.
   */
  public static void injectBilling(MarketFragment instance, AnalyticsLogger billing) {
    instance.analyticsEventsManager = billing;
  }

  public static void injectAdsManager(MarketFragment instance, AdsManager adsManager2) {
    instance.adsManager = adsManager2;
  }

  public static void injectPrefs(MarketFragment instance, SoundManager prefs) {
    instance.soundManager = prefs;
  }
}
