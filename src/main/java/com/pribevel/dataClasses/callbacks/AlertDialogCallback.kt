/*
 * Carries which action closed an alert dialog, together with the dialog's type, as a Parcelable so
 * it can travel in a Bundle or Intent. writeToParcel stores both enum names as strings, and the
 * creator exposed through CREATOR reads them back in the same order.
 */
package com.pribevel.dataClasses.callbacks

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.pribevel.enums.EAlertDialogType

@Keep
data class AlertDialogCallback (
    val callbackAction: CallbackAction,
    val alertDialogType: EAlertDialogType
) : Parcelable {

    enum class CallbackAction {
        POSITIVE, NEGATIVE, DISMISS
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(callbackAction.name)
        parcel.writeString(alertDialogType.name)
    }

    class AlertDialogCallbackCreator : Parcelable.Creator<AlertDialogCallback> {
        override fun createFromParcel(parcel: Parcel): AlertDialogCallback {
            // valueOf throws if a stored name no longer matches a constant, and !! throws on a
            // null string.
            return AlertDialogCallback(
                callbackAction = CallbackAction.valueOf(parcel.readString()!!),
                alertDialogType = EAlertDialogType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<AlertDialogCallback?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AlertDialogCallback> = AlertDialogCallbackCreator()
    }

}
