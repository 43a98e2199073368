// Stand-in for the Google Mobile Ads SDK (AdMob; the served 19.0.1 lacks this API): told when a
// rewarded video has earned its reward.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
