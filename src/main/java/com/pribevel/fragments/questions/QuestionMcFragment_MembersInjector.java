/*
 * Static setters that write injected PurchaseManager and AdsManager instances into a
 * QuestionMcFragment.
 */
package com.pribevel.fragments.questions;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

/** Sets the injected fields of a {@link QuestionMcFragment}. */
public final class QuestionMcFragment_MembersInjector {

  public static void injectPurchaseManager(QuestionMcFragment instance, PurchaseManager purchaseManager) {
    // Assigns the argument as is, with null kept, and later calls overwrite earlier values.
    instance.purchaseManager = purchaseManager;
  }

  public static void injectAdsManager(QuestionMcFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
