/*
 * Rebuilds the retry dialog's three arguments from a Bundle, requiring every key and throwing
 * IllegalArgumentException for the first missing one, checked in the order time, topic, level.
 */
package com.pribevel.fragments.levels

import android.os.Bundle
import androidx.navigation.NavArgs

data class LevelMcRetryDialogFragmentArgs(
  val timeInMills: Long,
  val topicId: Int,
  val levelNum: Int
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LevelMcRetryDialogFragmentArgs {
      // Set before any read so the bundle unparcels with this class's loader.
      bundle.classLoader = LevelMcRetryDialogFragmentArgs::class.java.classLoader
      val __timeInMills : Long
      // containsKey is checked first because getLong and getInt return 0 for a missing key, which
      // would hide its absence.
      if (bundle.containsKey("timeInMills")) {
        __timeInMills = bundle.getLong("timeInMills")
      } else {
        throw IllegalArgumentException("Required argument \"timeInMills\" is missing and does not have an android:defaultValue")
      }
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
      return LevelMcRetryDialogFragmentArgs(__timeInMills, __topicId, __levelNum)
    }
  }
}
