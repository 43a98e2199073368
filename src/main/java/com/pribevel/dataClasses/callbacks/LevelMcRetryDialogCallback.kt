/*
 * Wraps a level number and a navigation flag as a Parcelable. writeToParcel stores both as ints,
 * with the flag as 1 or 0, and the creator behind CREATOR rebuilds the pair.
 */
package com.pribevel.dataClasses.callbacks

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LevelMcRetryDialogCallback (
    val levelNum: Int,
    val shouldNavigate: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(levelNum)
        parcel.writeInt(if (shouldNavigate) 1 else 0)
    }

    class LevelMcRetryDialogCreator : Parcelable.Creator<LevelMcRetryDialogCallback> {
        override fun createFromParcel(parcel: Parcel): LevelMcRetryDialogCallback {
            // Reads must follow the write order, levelNum first and then the flag, or the flag's
            // value would land in levelNum.
            return LevelMcRetryDialogCallback(
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LevelMcRetryDialogCallback?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LevelMcRetryDialogCallback> = LevelMcRetryDialogCreator()
    }

}
