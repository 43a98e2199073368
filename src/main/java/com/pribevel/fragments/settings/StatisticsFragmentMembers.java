/*
 * Static setters that write straight into StatisticsFragment's fields without null checks,
 * overwriting earlier values; the fields must be visible within this package.
 */
package com.pribevel.fragments.settings;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;

public final class StatisticsFragmentMembers {
  public static void setPurchaseManager(StatisticsFragment instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void setAdsManager(StatisticsFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
