/*
 * Builds the rewarded-video request that doubles a level's coins and remembers that it was asked
 * for. The dialog's ad-close handler reads that flag, and it lives as long as this ViewModel, so
 * it outlasts configuration changes.
 */
package com.pribevel.fragments.levels

import android.app.Application
import androidx.lifecycle.ViewModel
import com.pribevel.dataClasses.RewardVideoData
import com.pribevel.enums.ERewardedAdType

/**
 * State of the dialog that ends a multiple-choice level: whether the video that doubles the
 * level's coins was asked for.
 */
class LevelMcFinishDialogViewModel(application: Application) : ViewModel() {

    /** Set when the double-up video is asked for, so only its close event ends the dialog. */
    var isDoubleUpRequested = false
        private set

    /**
     * The flag is raised before the data is returned. For rewardAmount 20, the request carries
     * LEVEL_MC_FINISHED_DOUBLE_UP and 20.
     */
    fun requestDoubleUp(rewardAmount: Int): RewardVideoData {
        isDoubleUpRequested = true
        return RewardVideoData(
            ERewardedAdType.LEVEL_MC_FINISHED_DOUBLE_UP,
            rewardAmount,
            "level_mc_finished_double_up",
            "level_mc_finished_double_up_coins"
        )
    }
}
