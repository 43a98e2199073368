/*
 * Static setters that place the injected PurchaseManager and AdsManager into an
 * AllQuestionsFragment's fields.
 */
package com.pribevel.fragments.questions;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

/** Sets the injected fields of an {@link AllQuestionsFragment}. */
public final class AllQuestionsFragment_MembersInjector {

  public static void injectPurchaseManager(AllQuestionsFragment instance, PurchaseManager purchaseManager) {
    // Direct assignment: null is stored unchanged, and a second call replaces the first value.
    instance.purchaseManager = purchaseManager;
  }

  public static void injectAdsManager(AllQuestionsFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
