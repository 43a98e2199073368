/*
 * Three independent static setters, each storing one manager directly into a LevelsFragment field.
 * They keep no state of their own, accept null without complaint, and overwrite any earlier value.
 */
package com.pribevel.fragments.levels;

import com.pribevel.images.PurchaseManager;
import com.pribevel.images.SoundManager;
import com.pribevel.managers.adsManager.AdsManager;

public final class LevelsFragmentMembersInjector {
  public static void injectAdsManager(LevelsFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectPurchaseManager(LevelsFragment instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void injectSoundManager(LevelsFragment instance, SoundManager soundManager) {
    instance.soundManager = soundManager;
  }
}
