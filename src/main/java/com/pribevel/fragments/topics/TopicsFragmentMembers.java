/*
 * Static setters that write straight into TopicsFragment's fields without null checks, overwriting
 * earlier values; the fields must be visible within this package.
 */
package com.pribevel.fragments.topics;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

public final class TopicsFragmentMembers {
  public static void setPurchaseManager(TopicsFragment instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void setAdsManager(TopicsFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
