/*
 * Rebuilds the multiple-choice question screen's arguments from a navigation Bundle. Two ints are
 * required and throw if absent, while the two booleans fall back to false.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.navigation.NavArgs

data class QuestionMcFragmentArgs(
    val topicId: Int,
    val levelNum: Int,
    val shouldShowInterstitial: Boolean = false,
    val firstOpen: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuestionMcFragmentArgs {
            // The class loader is set before any read, so the Bundle's values are resolved with
            // this class's loader.
            bundle.classLoader = QuestionMcFragmentArgs::class.java.classLoader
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
            // Missing optional booleans become false, the same values as the constructor defaults,
            // so a Bundle built without these keys parses identically.
            val __shouldShowInterstitial : Boolean
            if (bundle.containsKey("shouldShowInterstitial")) {
                __shouldShowInterstitial = bundle.getBoolean("shouldShowInterstitial")
            } else {
                __shouldShowInterstitial = false
            }
            val __firstOpen : Boolean
            if (bundle.containsKey("firstOpen")) {
                __firstOpen = bundle.getBoolean("firstOpen")
            } else {
                __firstOpen = false
            }
            // The key strings read here must match the ones the self-navigation action writes.
            return QuestionMcFragmentArgs(__topicId, __levelNum, __shouldShowInterstitial, __firstOpen)
        }
    }
}
