/*
 * Builds the NavDirections the main screen uses to leave the main fragment. Directions without
 * arguments are plain ActionOnlyNavDirections. The two levels directions pack topicId and
 * topicTitle into a Bundle under exactly those keys, which the destinations must read by the same
 * names.
 */
package com.pribevel.fragments.main

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class NavigationActions {

    /**
     * As a data class, two instances with the same id and title are equal. Its action id leads to
     * the levels fragment.
     */
    private data class LevelsNavigation(private val topicId: Int, private val topicTitle: String) :
        NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_levelsFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putInt("topicId", topicId)
            putString("topicTitle", topicTitle)
        }

        override fun toString() = "ActionMainFragmentToLevelsFragment(topicId=$topicId, topicTitle=$topicTitle)"
    }

    /**
     * Carries the same arguments and keys as LevelsNavigation and differs only in the action id,
     * which leads to the levelsMc fragment.
     */
    private data class LevelsMcNavigation(private val topicId: Int, private val topicTitle: String) :
        NavDirections {
        override fun getActionId(): Int = R.id.action_mainFragment_to_levelsMcFragment

        override fun getArguments(): Bundle = Bundle().apply {
            putInt("topicId", topicId)
            putString("topicTitle", topicTitle)
        }

        override fun toString() = "ActionMainFragmentToLevelsMcFragment(topicId=$topicId, topicTitle=$topicTitle)"
    }

    /**
     * The named companion lets callers write NavigationActions.levelsAction(...) without creating
     * an instance. Each call returns a new directions object.
     */
    companion object NavigationActionFactory {
        fun changeDbTypeAction(): NavDirections = ActionOnlyNavDirections(R.id.action_mainFragment_to_changeDbTypeDialogFragment)

        fun levelsAction(topicId: Int, topicTitle: String): NavDirections = LevelsNavigation(topicId, topicTitle)

        fun levelsMcAction(topicId: Int, topicTitle: String): NavDirections = LevelsMcNavigation(topicId, topicTitle)

        fun settingsAction(): NavDirections = ActionOnlyNavDirections(R.id.action_mainFragment_to_nav_settings)

        fun topicsAction(): NavDirections = ActionOnlyNavDirections(R.id.action_mainFragment_to_topicsFragment)
    }
}
