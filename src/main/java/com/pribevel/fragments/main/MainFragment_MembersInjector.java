/*
 * Static setters that copy an injected PurchaseManager and AdsManager into a MainFragment's
 * fields.
 */
package com.pribevel.fragments.main;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

/** Sets the injected fields of a {@link MainFragment}. */
public final class MainFragment_MembersInjector {

  public static void injectPurchaseManager(MainFragment instance, PurchaseManager purchaseManager) {
    // Plain field write: a null argument is stored as it is, and a repeat call overwrites the
    // value.
    instance.purchaseManager = purchaseManager;
  }

  public static void injectAdsManager(MainFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
