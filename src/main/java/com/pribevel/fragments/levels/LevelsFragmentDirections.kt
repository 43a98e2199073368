/*
 * Describes one navigation move from the levels screen to the all-questions screen. The companion
 * factory wraps the topic id, level number, topic type and title in a private NavDirections value,
 * whose getArguments packs them into a fresh Bundle and whose getActionId names the action.
 */
package com.pribevel.fragments.levels

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class LevelsFragmentDirections private constructor() {
    companion object {
        fun actionLevelsFragmentToAllQuestionsFragment(
            topicId: Int,
            levelNum: Int,
            topicType: Int,
            topicTitle: String
        ): NavDirections =
            ActionLevelsFragmentToAllQuestionsFragment(topicId, levelNum, topicType, topicTitle)
    }

    private data class ActionLevelsFragmentToAllQuestionsFragment(
        private val topicId: Int,
        private val levelNum: Int,
        private val topicType: Int,
        private val topicTitle: String
    ) :
        NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Each value goes under a key spelled like its field, so the receiving side must read
            // these exact key strings.
            result.putInt("topicId", topicId)
            result.putInt("levelNum", levelNum)
            result.putInt("topicType", topicType)
            result.putString("topicTitle", topicTitle)
            return result
        }

        override fun getActionId(): Int = R.id.action_levelsFragment_to_allQuestionsFragment

    }
}
