package com.pribevel.dataClasses

/**
 * The old preferences' object (file MyPrefs, key generalData, stored with Gson); MyApplication
 * copies it into the current preferences once.
 */
data class GeneralData(
    val currentDbTypeCode: String = "",
    val isPremium: Boolean = false,
    val isSoundWork: Boolean = true,
    val gameTime: Long = 0L,
    val coins: Int = 0,
    val isFirstRun: Boolean = true,
    val isRewardedForLikeFacebookPage: Boolean = false,
    val isRewardedForFollowInstagramPage: Boolean = false,
    val isRewardedForFollowTiktokPage: Boolean = false,
    val isRewardedForWhatsappShare: Boolean = false
)
