/*
 * Builds the navigation actions that leave the all-questions screen for one of two question
 * destinations. Each companion factory wraps its parameters in a private data class. That class
 * reports the action id and packs every field, defaults included, into a Bundle under fixed keys.
 * The receiving screen's argument parser must read the same key strings.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.pribevel.emojiquiz2.R

class AllQuestionsFragmentDirections private constructor() {
    /**
     * Because the factories return only NavDirections, callers cannot build or inspect these
     * classes directly; being data classes, two actions with equal fields compare as equal.
     */
    private data class ActionAllQuestionsFragmentToQuestionFragment(
        val topicId: Int,
        val levelNum: Int,
        val questionId: Int,
        val questionNum: Int,
        val totalQuestions: Int = 24,
        val firstOpen: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_allQuestionsFragment_to_questionFragment

        /**
         * All six fields are always written, so the destination receives firstOpen as false and
         * totalQuestions as 24 even when the caller omitted them.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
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

    /**
     * This carries the same six keys as the plain question action, but it targets a different
     * action id, and totalQuestions has no default here.
     */
    private data class ActionAllQuestionsFragmentToQuestionFtdFragment(
        val topicId: Int,
        val levelNum: Int,
        val questionId: Int,
        val questionNum: Int,
        val totalQuestions: Int,
        val firstOpen: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_allQuestionsFragment_to_questionFtdFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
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

    companion object {
        /**
         * For example, actionAllQuestionsFragmentToQuestionFragment(3, 2, 17, 5) yields a Bundle
         * with totalQuestions 24 and firstOpen false.
         */
        fun actionAllQuestionsFragmentToQuestionFragment(
            topicId: Int,
            levelNum: Int,
            questionId: Int,
            questionNum: Int,
            totalQuestions: Int = 24,
            firstOpen: Boolean = false
        ): NavDirections = ActionAllQuestionsFragmentToQuestionFragment(
            topicId,
            levelNum,
            questionId,
            questionNum,
            totalQuestions,
            firstOpen
        )

        /**
         * Here the caller must pass totalQuestions explicitly, since it has no fallback value.
         */
        fun actionAllQuestionsFragmentToQuestionFtdFragment(
            topicId: Int,
            levelNum: Int,
            questionId: Int,
            questionNum: Int,
            totalQuestions: Int,
            firstOpen: Boolean = false
        ): NavDirections = ActionAllQuestionsFragmentToQuestionFtdFragment(
            topicId,
            levelNum,
            questionId,
            questionNum,
            totalQuestions,
            firstOpen
        )
    }
}
