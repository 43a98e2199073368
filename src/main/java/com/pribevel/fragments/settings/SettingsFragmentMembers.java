/*
 * Static setters that write straight into SettingsFragment's fields, so those fields must be
 * visible within this package.
 */
package com.pribevel.fragments.settings;

import com.pribevel.images.PurchaseManager;
import com.pribevel.images.SoundManager;
import com.pribevel.managers.adsManager.AdsManager;

public final class SettingsFragmentMembers {
  /**
   * No null check; each call overwrites whatever value the field held before, for all three
   * setters alike.
   */
  public static void setPurchaseManager(SettingsFragment instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void setAdsManager(SettingsFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void setSoundManager(SettingsFragment instance, SoundManager soundManager) {
    instance.soundManager = soundManager;
  }
}
