/*
 * Carries an event dialog's type, texts, background color and reward amount, and implements
 * Parcelable so the whole set can be passed through a Parcel.
 */
package com.pribevel.dataClasses

import android.os.Parcel
import android.os.Parcelable
import com.pribevel.enums.EEventDialogType

data class EventDialogData(
	val eventDialogType: EEventDialogType,
	val title: String,
	val subTitle: String,
	val backgroundColor: Int,
	val rewardAmount: Int
) : Parcelable {

	companion object CREATOR : Parcelable.Creator<EventDialogData> {
		/**
		 * Reads fields in the exact order writeToParcel writes them; the type comes back from its
		 * enum name, so an unknown name makes valueOf throw.
		 */
		override fun createFromParcel(parcel: Parcel): EventDialogData {
			return EventDialogData(
				EEventDialogType.valueOf(parcel.readString()!!),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readInt(),
				parcel.readInt()
			)
		}

		override fun newArray(size: Int): Array<EventDialogData?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(eventDialogType.name)
		parcel.writeString(title)
		parcel.writeString(subTitle)
		parcel.writeInt(backgroundColor)
		parcel.writeInt(rewardAmount)
	}
}
