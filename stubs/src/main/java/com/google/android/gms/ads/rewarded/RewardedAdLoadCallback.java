// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): the load callback
// of a rewarded video.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
