/*
 * Builds navigation actions from the topics screen to the levels screen or the multiple-choice
 * levels screen. Each action pairs a navigation action id with a Bundle carrying the topic id and
 * title. The companion factories are the only way to create them, because the private constructor
 * and the private action classes stay hidden behind the NavDirections interface.
 */
package com.pribevel.fragments.topics

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class TopicsFragmentDirections private constructor() {
  private data class ActionTopicsFragmentToLevelsFragment(
    val topicId: kotlin.Int,
    val topicTitle: kotlin.String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_topicsFragment_to_levelsFragment

    /**
     * The argument keys "topicId" and "topicTitle" must match the argument names the destination
     * reads, or the values will not be found there.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("topicId", this.topicId)
      result.putString("topicTitle", this.topicTitle)
      return result
    }
  }

  private data class ActionTopicsFragmentToLevelsMcFragment(
    val topicId: kotlin.Int,
    val topicTitle: kotlin.String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_topicsFragment_to_levelsMcFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("topicId", this.topicId)
      result.putString("topicTitle", this.topicTitle)
      return result
    }
  }

  companion object {
    fun actionTopicsFragmentToLevelsFragment(topicId: kotlin.Int, topicTitle: kotlin.String):
        NavDirections = ActionTopicsFragmentToLevelsFragment(topicId, topicTitle)

    fun actionTopicsFragmentToLevelsMcFragment(topicId: kotlin.Int, topicTitle: kotlin.String):
        NavDirections = ActionTopicsFragmentToLevelsMcFragment(topicId, topicTitle)
  }
}
