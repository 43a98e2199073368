/*
 * Assigns adsManager straight into the EventDialogFragment field, which must stay visible to this
 * package.
 */
package com.pribevel.dialogs.eventDialog;

import com.pribevel.managers.adsManager.AdsManager;

public final class EventDialogMembersInjector {
  public static void injectAdsManager(EventDialogFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
