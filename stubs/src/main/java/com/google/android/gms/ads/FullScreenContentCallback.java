// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): what a shown
// full-screen ad reports.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdImpression and onAdClicked callbacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
