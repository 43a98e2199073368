/*
 * Builds the action that reopens the FTD question screen on itself, as a NavDirections with its
 * action id and a Bundle. Callers must pass totalQuestions, matching its required status in
 * QuestionFtdFragmentArgs.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class QuestionFtdFragmentDirections private constructor() {
  companion object {
    fun actionQuestionFtdFragmentSelf(
      topicId: Int,
      levelNum: Int,
      questionId: Int,
      questionNum: Int,
      totalQuestions: Int,
      firstOpen: Boolean = false
    ): NavDirections = ActionQuestionFtdFragmentSelf(topicId, levelNum, questionId, questionNum,
        totalQuestions, firstOpen)

    /**
     * Because it is a data class, two actions with equal arguments compare equal.
     */
    private data class ActionQuestionFtdFragmentSelf(
      val topicId: Int,
      val levelNum: Int,
      val questionId: Int,
      val questionNum: Int,
      val totalQuestions: Int,
      val firstOpen: Boolean = false
    ) : NavDirections {
      override fun getActionId(): Int = R.id.action_questionFtdFragment_self

      // Writes all six keys, including firstOpen when it is false, so
      // QuestionFtdFragmentArgs.fromBundle finds every required key; each call builds a fresh
      // Bundle.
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
