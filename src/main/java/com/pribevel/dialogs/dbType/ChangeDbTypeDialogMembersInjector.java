/*
 * Assigns adsManager straight into the fragment's field, which must stay visible to this package.
 */
package com.pribevel.dialogs.dbType;

import com.pribevel.managers.adsManager.AdsManager;

public final class ChangeDbTypeDialogMembersInjector {
  public static void injectAdsManager(ChangeDbTypeDialogFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
