package com.pribevel.fragments.questions;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

/** Sets the injected fields of an {@link AllQuestionsFragment}. */
public final class AllQuestionsFragment_MembersInjector {

  /**
   * Sets the field directly, so purchaseManager must stay non-private within this package.
   */
  public static void injectSettings(AllQuestionsFragment instance, PurchaseManager settings) {
    instance.purchaseManager = settings;
  }

  public static void injectAdsManager(AllQuestionsFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
