/*
 * Static setters that each write one dependency straight into a LevelMcRetryDialogFragment field.
 * Neither checks for null, and calling one again simply overwrites the field.
 */
package com.pribevel.fragments.levels;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

public final class LevelMcRetryDialogMembersInjector {
  public static void injectAdsManager(LevelMcRetryDialogFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectPurchaseManager(LevelMcRetryDialogFragment instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }
}
