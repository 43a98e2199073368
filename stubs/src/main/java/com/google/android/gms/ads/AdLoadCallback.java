// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): the load callback
// of a full-screen ad.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
