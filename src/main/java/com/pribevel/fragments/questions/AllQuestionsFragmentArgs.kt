/*
 * Rebuilds the typed arguments of the all-questions destination from a navigation Bundle.
 * fromBundle reads three required ints and one optional string, and rejects a Bundle that lacks a
 * required key.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import androidx.navigation.NavArgs

data class AllQuestionsFragmentArgs(
    val topicId: Int,
    val levelNum: Int,
    val topicType: Int,
    val topicTitle: String = "\"\""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AllQuestionsFragmentArgs {
            // The class loader is set before any read, so the Bundle's values are resolved with
            // this class's loader.
            bundle.classLoader = AllQuestionsFragmentArgs::class.java.classLoader
            val __topicId : Int
            // Each required int is checked with containsKey first, because getInt alone would
            // silently return 0 for a missing key.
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
            val __topicType : Int
            if (bundle.containsKey("topicType")) {
                __topicType = bundle.getInt("topicType")
            } else {
                throw IllegalArgumentException("Required argument \"topicType\" is missing and does not have an android:defaultValue")
            }
            val __topicTitle : String?
            if (bundle.containsKey("topicTitle")) {
                __topicTitle = bundle.getString("topicTitle")
                // A title key that is present but holds null is rejected, so the non-null field
                // can never hold null.
                if (__topicTitle == null) {
                    throw IllegalArgumentException("Argument \"topicTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                // An absent title falls back to the same literal the constructor uses as its
                // default.
                __topicTitle = "\"\""
            }
            return AllQuestionsFragmentArgs(__topicId, __levelNum, __topicType, __topicTitle)
        }
    }
}
