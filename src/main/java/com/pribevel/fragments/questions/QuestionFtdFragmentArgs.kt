/*
 * Typed holder for the FTD question screen's navigation arguments, filled from a Bundle by
 * fromBundle. Unlike QuestionFragmentArgs, totalQuestions has no default here. That makes five
 * keys required, each throwing IllegalArgumentException when absent, and only firstOpen falls back
 * to false. The keys must match those written by QuestionFtdFragmentDirections.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.navigation.NavArgs

data class QuestionFtdFragmentArgs(
  val topicId: Int,
  val levelNum: Int,
  val questionId: Int,
  val questionNum: Int,
  val totalQuestions: Int,
  val firstOpen: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): QuestionFtdFragmentArgs {
      // The class loader is set before any read so the Bundle can unparcel its contents.
      bundle.classLoader = QuestionFtdFragmentArgs::class.java.classLoader
      val __topicId : Int
      if (bundle.containsKey("topicId")) {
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
      // totalQuestions is required here: a Bundle holding the other four ints but no
      // totalQuestions fails, where QuestionFragmentArgs would use 24.
      if (bundle.containsKey("totalQuestions")) {
        __totalQuestions = bundle.getInt("totalQuestions")
      } else {
        throw IllegalArgumentException("Required argument \"totalQuestions\" is missing and does not have an android:defaultValue")
      }
      val __firstOpen : Boolean
      // A missing firstOpen key gives false and never throws.
      if (bundle.containsKey("firstOpen")) {
        __firstOpen = bundle.getBoolean("firstOpen")
      } else {
        __firstOpen = false
      }
      return QuestionFtdFragmentArgs(__topicId, __levelNum, __questionId, __questionNum,
          __totalQuestions, __firstOpen)
    }
  }
}
