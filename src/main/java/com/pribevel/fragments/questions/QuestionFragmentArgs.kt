/*
 * Typed holder for the question screen's navigation arguments, filled from a Bundle by fromBundle.
 * topicId, levelNum, questionId and questionNum are required, and a missing one throws
 * IllegalArgumentException. totalQuestions defaults to 24 and firstOpen to false.
 * QuestionFragmentDirections writes the same keys, so the names in both places must match.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.navigation.NavArgs

data class QuestionFragmentArgs(
  val topicId: Int,
  val levelNum: Int,
  val questionId: Int,
  val questionNum: Int,
  val totalQuestions: Int = 24,
  val firstOpen: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): QuestionFragmentArgs {
      // The class loader is set before any read so the Bundle can unparcel its contents.
      bundle.classLoader = QuestionFragmentArgs::class.java.classLoader
      val __topicId : Int
      if (bundle.containsKey("topicId")) {
        // getInt runs only after containsKey succeeds, so a stored 0 is kept as a real value and
        // not mistaken for a missing key.
        __topicId = bundle.getInt("topicId")
      } else {
        throw IllegalArgumentException("Required argument \"topicId\" is missing and does not have an android:defaultValue")
      }
      val __levelNum : Int
      if (bundle.containsKey("levelNum")) {
        __levelNum = bundle.getInt("levelNum")
      } else {
        throw IllegalArgumentException("Required argument \"levelNum\" is missing and does not have an android:defaultValue")
      }
      val __questionId : Int
      if (bundle.containsKey("questionId")) {
        __questionId = bundle.getInt("questionId")
      } else {
        throw IllegalArgumentException("Required argument \"questionId\" is missing and does not have an android:defaultValue")
      }
      val __questionNum : Int
      if (bundle.containsKey("questionNum")) {
        __questionNum = bundle.getInt("questionNum")
      } else {
        throw IllegalArgumentException("Required argument \"questionNum\" is missing and does not have an android:defaultValue")
      }
      val __totalQuestions : Int
      // For example, a Bundle without a totalQuestions key yields totalQuestions = 24, the same
      // default as the constructor.
      if (bundle.containsKey("totalQuestions")) {
        __totalQuestions = bundle.getInt("totalQuestions")
      } else {
        __totalQuestions = 24
      }
      val __firstOpen : Boolean
      if (bundle.containsKey("firstOpen")) {
        // If firstOpen is absent, the screen is treated as not opened for the first time.
        __firstOpen = bundle.getBoolean("firstOpen")
      } else {
        __firstOpen = false
      }
      return QuestionFragmentArgs(__topicId, __levelNum, __questionId, __questionNum,
          __totalQuestions, __firstOpen)
    }
  }
}
