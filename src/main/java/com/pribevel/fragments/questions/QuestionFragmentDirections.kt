/*
 * Builds the action that reopens the question screen on itself with new arguments, as a
 * NavDirections that pairs the action id with a Bundle. The keys match those
 * QuestionFragmentArgs.fromBundle reads.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class QuestionFragmentDirections private constructor() {
  companion object {
    fun actionQuestionFragmentSelf(
      topicId: Int,
      levelNum: Int,
      questionId: Int,
      questionNum: Int,
      totalQuestions: Int = 24,
      firstOpen: Boolean = false
    ): NavDirections = ActionQuestionFragmentSelf(topicId, levelNum, questionId, questionNum,
        totalQuestions, firstOpen)

    /**
     * Because it is a data class, two actions with equal arguments compare equal.
     */
    private data class ActionQuestionFragmentSelf(
      val topicId: Int,
      val levelNum: Int,
      val questionId: Int,
      val questionNum: Int,
      val totalQuestions: Int = 24,
      val firstOpen: Boolean = false
    ) : NavDirections {
      override fun getActionId(): Int = R.id.action_questionFragment_self

      // Writes every key, defaults included, so the receiving side never falls back to its own
      // defaults. Each call builds a fresh Bundle.
      override fun getArguments(): Bundle {
          val result = Bundle()
          result.putInt("topicId", this.topicId)
          result.putInt("levelNum", this.levelNum)
          result.putInt("questionId", this.questionId)
          result.putInt("questionNum", this.questionNum)
          result.putInt("totalQuestions", this.totalQuestions)
          result.putBoolean("firstOpen", this.firstOpen)
          return result
        }
    }
  }
}
