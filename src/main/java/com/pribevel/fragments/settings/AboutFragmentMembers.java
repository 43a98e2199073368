package com.pribevel.fragments.settings;

import com.pribevel.images.PurchaseManager;
import com.pribevel.managers.adsManager.AdsManager;
import com.pribevel.utils.DeviceUtils;

/**
 * Static setters write injected objects straight into AboutFragment fields, so those fields must
 * not be private.
 */
public final class AboutFragmentMembers {
  public static void setAnalytics(AboutFragment instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void setAdsManager(AboutFragment instance, AdsManager entryPointAccessor) {
    instance.adsManager = entryPointAccessor;
  }

  public static void setPreferences(AboutFragment instance, DeviceUtils preferences) {
    instance.utils = preferences;
  }
}
