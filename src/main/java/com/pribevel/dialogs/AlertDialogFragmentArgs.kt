/*
 * Rebuilds the alert dialog's navigation arguments from a Bundle. fromBundle reads seven keys,
 * then passes them to the constructor in declaration order. The four text keys must be present or
 * it throws, while the other three fall back to defaults. The text fields are nullable because
 * only the key's presence is checked, not the stored value.
 */
package com.pribevel.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pribevel.enums.EAlertDialogType
import java.io.Serializable

data class AlertDialogFragmentArgs(
    val title: String?,
    val message : String?,
    val positiveButton: String?,
    val negativeButton: String?,
    val titleImageRes: Int,
    val isDialogCancelable : Boolean,
    val dialogType : EAlertDialogType
) : NavArgs {

    companion object Factory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AlertDialogFragmentArgs {
            // Sets the bundle's class loader to this class's loader so the dialogType value, read
            // back as an object, can be resolved to the app's own class.
            bundle.classLoader = com.pribevel.dialogs.AlertDialogFragmentArgs::class.java.classLoader
            // A key stored with a null value passes the containsKey check, so the title becomes
            // null rather than raising an exception; the same holds for message and both button
            // labels.
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __message : String?
            if (bundle.containsKey("message")) {
                __message = bundle.getString("message")
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            val __positiveButton : String?
            if (bundle.containsKey("positiveButton")) {
                __positiveButton = bundle.getString("positiveButton")
            } else {
                throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
            }
            val __negativeButton : String?
            if (bundle.containsKey("negativeButton")) {
                __negativeButton = bundle.getString("negativeButton")
            } else {
                throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
            }
            // Optional key: a bundle without it gives 0, and one without isDialogCancelable gives
            // true, so a caller that sets only the four text keys gets a cancelable dialog with
            // image resource 0.
            val __titleImageRes : Int = if (bundle.containsKey("titleImageRes")) {
                bundle.getInt("titleImageRes")
            } else {
                0

            }
            val __isDialogCancelable : Boolean =  if (bundle.containsKey("isDialogCancelable")) {
                bundle.getBoolean("isDialogCancelable")
            } else {
                true
            }
            val __dialogType : EAlertDialogType = if (bundle.containsKey("dialogType")) {
                // The check tests the class rather than the value, so every call takes the same
                // branch. Within it, a key that is present but holds null raises
                // IllegalArgumentException, since dialogType is non-null.
                if (Parcelable::class.java.isAssignableFrom(EAlertDialogType::class.java) ||
                    Serializable::class.java.isAssignableFrom(EAlertDialogType::class.java)) {
                    bundle.get("dialogType") as EAlertDialogType?
                            ?: throw IllegalArgumentException("Argument \"dialogType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(EAlertDialogType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing dialogType key falls back to NON instead of failing.
                EAlertDialogType.NON
            }
            return AlertDialogFragmentArgs(__title,__message,__positiveButton,__negativeButton,__titleImageRes,__isDialogCancelable,__dialogType)
        }
    }
}
