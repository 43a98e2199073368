/*
 * Each static method assigns one dependency straight into a ChooseDbTypeFragment field, so those
 * fields must stay visible to this package.
 */
package com.pribevel.fragments;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

public final class ChooseDbTypeFragmentMembersInjector {
  public static void injectAdsManager(ChooseDbTypeFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectPurchaseManager(ChooseDbTypeFragment instance,
      PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }
}
