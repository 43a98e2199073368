/*
 * Static setters that write each injected manager straight into a MainActivity field; the
 * AdFrequencyManager goes into the field named actionManager.
 */
package com.pribevel.activities;

import com.pribevel.images.AdFrequencyManager;
import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

public final class MainActivityMembersInjector {
  public static void injectAdsManager(MainActivity instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectPurchaseManager(MainActivity instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void injectAdFrequencyManager(MainActivity instance, AdFrequencyManager actionManager) {
    instance.actionManager = actionManager;
  }
}
