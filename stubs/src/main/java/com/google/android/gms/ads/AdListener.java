// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): a banner's load
// callbacks.
package com.google.android.gms.ads;

/**
 * Only the load callbacks; the SDK's AdListener also has opened, closed and clicked callbacks.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
