/*
 * Provides the navigation actions available from the multiple-choice question screen. One action
 * reopens the same screen with new arguments packed into a Bundle, and the other opens the
 * level-finish dialog with no arguments.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class QuestionMcFragmentDirections private constructor() {
    /**
     * The self action writes all four keys, so fromBundle on the reopened screen always finds
     * them, even when the caller left the booleans at their defaults.
     */
    private data class ActionQuestionMcFragmentSelf(
        val topicId: Int,
        val levelNum: Int,
        val shouldShowInterstitial: Boolean = false,
        val firstOpen: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_questionMcFragment_self

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("topicId", this.topicId)
            result.putInt("levelNum", this.levelNum)
            result.putBoolean("shouldShowInterstitial", this.shouldShowInterstitial)
            result.putBoolean("firstOpen", this.firstOpen)
            return result
        }
    }

    companion object {
        fun actionQuestionMcFragmentSelf(
            topicId: Int,
            levelNum: Int,
            shouldShowInterstitial: Boolean = false,
            firstOpen: Boolean = false
        ): NavDirections = ActionQuestionMcFragmentSelf(
            topicId,
            levelNum,
            shouldShowInterstitial,
            firstOpen
        )

        /**
         * ActionOnlyNavDirections carries only the action id, so the finish dialog receives an
         * empty argument Bundle.
         */
        fun actionQuestionMcFragmentToLevelMcFinishDialogFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_questionMcFragment_to_levelMcFinishDialogFragment)
    }
}
