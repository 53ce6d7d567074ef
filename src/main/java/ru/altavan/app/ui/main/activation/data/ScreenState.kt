/*
 * Holds a rate, a transport, booking limits, location data and a START, FINISH or BOOKING mode, so
 * they can travel in a Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in the same order. Booleans are stored as 0/1 ints, both enums by name, and the nullable minutes
 * field behind a presence int.
 */
package ru.altavan.app.ui.main.activation.data

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ScreenState(
	val rateId: String? = null,
	val transportIdentifier: String? = null,
	val allowableBookingTimeMinutes: Int? = null,
	val bookingsTime: Date? = null,
	val isQrCode: Boolean = false,
	val state: State,
	val isFixed: Boolean = false,
	val isActive: Boolean = true,
	val locationState: RentFinishAllowEntity.LocationState = RentFinishAllowEntity.LocationState.FAR_FOR_PARKING
) : Parcelable {

	enum class State {
		START, FINISH, BOOKING
	}

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeString(rateId)
		writeString(transportIdentifier)
		// Presence flag followed by the value for the nullable minutes field
		if (allowableBookingTimeMinutes != null) {
			writeInt(1)
			writeInt(allowableBookingTimeMinutes)
		} else {
			writeInt(0)
		}
		// A null Date is written and read back as null, so this field has no separate flag.
		writeSerializable(bookingsTime)
		writeInt(if (isQrCode) 1 else 0)
		// valueOf on read throws if the name no longer matches a constant.
		writeString(state.name)
		writeInt(if (isFixed) 1 else 0)
		writeInt(if (isActive) 1 else 0)
		writeString(locationState.name)
	}

	companion object CREATOR : Parcelable.Creator<ScreenState> {
		override fun createFromParcel(parcel: Parcel) = ScreenState(
			rateId = parcel.readString(),
			transportIdentifier = parcel.readString(),
			allowableBookingTimeMinutes = if (parcel.readInt() != 0) parcel.readInt() else null,
			bookingsTime = parcel.readSerializable() as Date?,
			isQrCode = parcel.readInt() != 0,
			state = State.valueOf(parcel.readString()!!),
			isFixed = parcel.readInt() != 0,
			isActive = parcel.readInt() != 0,
			locationState = RentFinishAllowEntity.LocationState.valueOf(parcel.readString()!!)
		)

		override fun newArray(size: Int) = arrayOfNulls<ScreenState>(size)
	}
}
