/*
 * A static setter that writes an AdsManager straight into a LevelMcFinishDialogFragment field,
 * with no null check.
 */
package com.pribevel.fragments.levels;

import com.pribevel.managers.adsManager.AdsManager;

public final class LevelMcFinishDialogMembersInjector {
  public static void injectAdsManager(LevelMcFinishDialogFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
