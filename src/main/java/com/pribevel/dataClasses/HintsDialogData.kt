/*
 * Bundles a topic type, a question image type and two hint-used flags into a Parcelable, so they
 * can be passed between components as one object.
 */
package com.pribevel.dataClasses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.pribevel.enums.EQuestionImageType
import com.pribevel.enums.ETopicType

@Keep
class HintsDialogData(
	val eTopicType: ETopicType,
	val eQuestionImageType: EQuestionImageType,
	val isZoomHintUsed: Boolean = false,
	val isRemoveUnnecessaryLettersHintUsed: Boolean = false
) : Parcelable {

	companion object CREATOR : Parcelable.Creator<HintsDialogData> {
		/**
		 * Reads back in writeToParcel's order; each flag was stored as an Int, so any nonzero
		 * value restores true.
		 */
		override fun createFromParcel(parcel: Parcel): HintsDialogData {
			return HintsDialogData(
				ETopicType.valueOf(parcel.readString()!!),
				EQuestionImageType.valueOf(parcel.readString()!!),
				parcel.readInt() != 0,
				parcel.readInt() != 0
			)
		}

		override fun newArray(size: Int): Array<HintsDialogData?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(eTopicType.name)
		parcel.writeString(eQuestionImageType.name)
		// Flags are written as 1 or 0, which createFromParcel turns back into Booleans by
		// comparing with zero.
		parcel.writeInt(if (isZoomHintUsed) 1 else 0)
		parcel.writeInt(if (isRemoveUnnecessaryLettersHintUsed) 1 else 0)
	}
}
