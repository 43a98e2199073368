/*
 * Two static setters that assign the ads and purchase managers directly to LevelsMcFragment
 * fields. Neither validates its input, and repeated calls overwrite the field.
 */
package com.pribevel.fragments.levels;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

public final class LevelsMcFragmentMembersInjector {
  public static void injectAdsManager(LevelsMcFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectPurchaseManager(LevelsMcFragment instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }
}
