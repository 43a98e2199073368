/*
 * Static setters that write straight into AboutFragment's fields, so those fields must be visible
 * within this package.
 */
package com.pribevel.fragments.settings;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;
import com.pribevel.utils.DeviceUtils;

public final class AboutFragmentMembers {
  /**
   * No null check; each call overwrites whatever value the field held before.
   */
  public static void setPurchaseManager(AboutFragment instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void setAdsManager(AboutFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void setUtils(AboutFragment instance, DeviceUtils utils) {
    instance.utils = utils;
  }
}
