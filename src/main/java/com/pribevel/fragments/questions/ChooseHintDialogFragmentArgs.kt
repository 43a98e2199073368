/*
 * Rebuilds the hint dialog's single required argument, a HintsDialogData, from a navigation Bundle
 * and fails loudly if it cannot.
 */
package com.pribevel.fragments.questions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.pribevel.dataClasses.HintsDialogData
import java.io.Serializable

data class ChooseHintDialogFragmentArgs(
  val hintsDialogData: HintsDialogData
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChooseHintDialogFragmentArgs {
      // Setting the class loader lets the Bundle unparcel the app's HintsDialogData class.
      bundle.classLoader = ChooseHintDialogFragmentArgs::class.java.classLoader
      val __hintsDialogData : HintsDialogData?
      if (bundle.containsKey("hintsDialogData")) {
        // Checks at run time that HintsDialogData is a type a Bundle can hold before casting the
        // stored value.
        if (Parcelable::class.java.isAssignableFrom(HintsDialogData::class.java) ||
            Serializable::class.java.isAssignableFrom(HintsDialogData::class.java)) {
          __hintsDialogData = bundle.get("hintsDialogData") as HintsDialogData?
        } else {
          throw UnsupportedOperationException(HintsDialogData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null and a missing key both throw IllegalArgumentException; this
        // argument has no default.
        if (__hintsDialogData == null) {
          throw IllegalArgumentException("Argument \"hintsDialogData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"hintsDialogData\" is missing and does not have an android:defaultValue")
      }
      return ChooseHintDialogFragmentArgs(__hintsDialogData)
    }
  }
}
