/*
 * Builds the two navigation moves that leave the multiple-choice levels screen, one to a retry
 * dialog and one to the question screen. Each companion factory returns a private data class
 * implementing NavDirections. The navigation controller asks that value for an action id and for a
 * Bundle, which getArguments fills from the stored fields under fixed key names.
 */
package com.pribevel.fragments.levels

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class LevelsMcFragmentDirections private constructor() {
    companion object {
        fun actionLevelsMcFragmentToLevelsMcRetryDialogFragment(
            timeInMills: Long,
            topicId: Int,
            levelNum: Int
        ): NavDirections = ActionLevelsMcFragmentToLevelsMcRetryDialogFragment(
            timeInMills, topicId, levelNum
        )

        /**
         * Both flags default to false, so a caller passing only the topic and level navigates with
         * the interstitial and first-open flags off.
         */
        fun actionLevelsMcFragmentToQuestionMcFragment(
            topicId: Int,
            levelNum: Int,
            shouldShowInterstitial: Boolean = false,
            firstOpen: Boolean = false
        ):
                NavDirections = ActionLevelsMcFragmentToQuestionMcFragment(
            topicId,
            levelNum,
            shouldShowInterstitial,
            firstOpen
        )
    }

    private data class ActionLevelsMcFragmentToLevelsMcRetryDialogFragment(
        private val timeInMills: Long,
        private val topicId: Int,
        private val levelNum: Int
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The time is stored with putLong, so the reader must fetch it as a Long; an Int read
            // of this key would return the default instead.
            result.putLong("timeInMills", this.timeInMills)
            result.putInt("topicId", this.topicId)
            result.putInt("levelNum", this.levelNum)
            return result
        }

        override fun getActionId(): Int =
            R.id.action_levelsMcFragment_to_levelsMcRetryDialogFragment
    }

    private data class ActionLevelsMcFragmentToQuestionMcFragment(
        private val topicId: Int,
        private val levelNum: Int,
        private val shouldShowInterstitial: Boolean,
        private val firstOpen: Boolean
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("topicId", this.topicId)
            result.putInt("levelNum", this.levelNum)
            result.putBoolean("shouldShowInterstitial", this.shouldShowInterstitial)
            result.putBoolean("firstOpen", this.firstOpen)
            return result
        }

        override fun getActionId(): Int = R.id.action_levelsMcFragment_to_questionMcFragment
    }
}
