/*
 * Rebuilds the levels screen's arguments from a Bundle: topicId must be present or an
 * IllegalArgumentException is thrown, while topicTitle is optional.
 */
package com.pribevel.fragments.levels

import android.os.Bundle
import androidx.navigation.NavArgs

data class LevelsFragmentArgs(
  val topicId: Int,
  val topicTitle: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LevelsFragmentArgs {
      bundle.classLoader = LevelsFragmentArgs::class.java.classLoader
      val __topicId : Int
      if (bundle.containsKey("topicId")) {
        __topicId = bundle.getInt("topicId")
      } else {
        throw IllegalArgumentException("Required argument \"topicId\" is missing and does not have an android:defaultValue")
      }
      val __topicTitle : String?
      if (bundle.containsKey("topicTitle")) {
        __topicTitle = bundle.getString("topicTitle")
        // A key that is present but holds null is rejected rather than replaced by the default.
        if (__topicTitle == null) {
          throw IllegalArgumentException("Argument \"topicTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        // Used only when the key is absent altogether.
        __topicTitle = "\"\""
      }
      return LevelsFragmentArgs(__topicId, __topicTitle)
    }
  }
}
