/*
 * Rebuilds the multiple-choice levels screen's arguments from a Bundle: fromBundle insists on
 * topicId, treats topicTitle as optional, then constructs the data class.
 */
package com.pribevel.fragments.levels

import android.os.Bundle
import androidx.navigation.NavArgs

data class LevelsMcFragmentArgs(
    val topicId: Int,
    val topicTitle: String = "\"\""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LevelsMcFragmentArgs {
            bundle.classLoader = LevelsMcFragmentArgs::class.java.classLoader
            val __topicId: Int
            if (bundle.containsKey("topicId")) {
                __topicId = bundle.getInt("topicId")
            } else {
                // A missing topicId has no fallback, so the read stops with an
                // IllegalArgumentException rather than taking getInt's zero.
                throw IllegalArgumentException("Required argument \"topicId\" is missing and does not have an android:defaultValue")
            }
            val __topicTitle: String
            if (bundle.containsKey("topicTitle")) {
                __topicTitle = bundle.getString("topicTitle")
                    ?: throw IllegalArgumentException("Argument \"topicTitle\" is marked as non-null but was passed a null value.")
            } else {
                // An absent title takes the constructor's default: a string of two double-quote
                // characters, not an empty string.
                __topicTitle = "\"\""
            }
            return LevelsMcFragmentArgs(__topicId, __topicTitle)
        }
    }
}
