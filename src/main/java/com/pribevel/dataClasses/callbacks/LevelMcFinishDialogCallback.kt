/*
 * Wraps the single shouldAvoidInterstitial flag as a Parcelable so it can be passed between
 * components. writeToParcel stores the flag as an int, 1 or 0, and the creator behind CREATOR
 * rebuilds it.
 */
package com.pribevel.dataClasses.callbacks

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LevelMcFinishDialogCallback (
    val shouldAvoidInterstitial: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (shouldAvoidInterstitial) 1 else 0)
    }

    class LevelMcFinishDialogCreator : Parcelable.Creator<LevelMcFinishDialogCallback> {
        override fun createFromParcel(parcel: Parcel): LevelMcFinishDialogCallback {
            // Any non-zero int reads as true, so the 1 written for true comes back as true.
            return LevelMcFinishDialogCallback(
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LevelMcFinishDialogCallback?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LevelMcFinishDialogCallback> = LevelMcFinishDialogCreator()
    }

}
