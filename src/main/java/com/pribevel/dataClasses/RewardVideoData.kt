/*
 * Groups a rewarded ad type with its reward amount and two event-type strings.
 */
package com.pribevel.dataClasses

import com.pribevel.enums.ERewardedAdType

data class RewardVideoData (
    val eRewardedAdType: ERewardedAdType,
    val rewardAmount: Int,
    val rewardedVideoEventType: String,
    val rewardedVideoCoinsEventType: String
)
