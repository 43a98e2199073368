// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): the reward a
// rewarded video hands to OnUserEarnedRewardListener.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
