/*
 * Holds the state of the ride activation screen: rate, vehicle, booking time, stage and parking
 * location. It is Parcelable so it can be passed in a Bundle. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order and with the same encoding, because a
 * Parcel carries no field names. A nullable Int is written as a presence flag followed by its
 * value. Booleans are written as 0 or 1, the Date as Serializable, and enums by name.
 */
package ru.altavan.app.ui.main.ride.activation.domain

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.app.ui.main.ride.activation.data.RentFinishAllowEntity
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
    val locationState: RentFinishAllowEntity.LocationState = RentFinishAllowEntity.LocationState.FAR_FOR_PARKING,
    ) : Parcelable {

    enum class State { START, FINISH, BOOKING }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readSerializable() as Date?,
        parcel.readInt() != 0,
        State.valueOf(parcel.readString() ?: ""),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        RentFinishAllowEntity.LocationState.valueOf(parcel.readString() ?: "")
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rateId)
        parcel.writeString(transportIdentifier)
        // A presence flag lets null be told apart from any real minute value, including 0.
        if (allowableBookingTimeMinutes == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(allowableBookingTimeMinutes)
        }
        // Written as Serializable so that a null Date comes back as null.
        parcel.writeSerializable(bookingsTime)
        parcel.writeInt(if(isQrCode) 1 else 0)
        parcel.writeString(state.name)
        parcel.writeInt(if(isFixed) 1 else 0)
        parcel.writeInt(if(isActive) 1 else 0)
        parcel.writeString(locationState.name)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Creator through a static field named CREATOR, which is why the companion
     * object has that name.
     */
    companion object CREATOR : Parcelable.Creator<ScreenState> {
        override fun createFromParcel(parcel: Parcel): ScreenState {
            return ScreenState(parcel)
        }

        override fun newArray(size: Int): Array<ScreenState?> {
            return arrayOfNulls(size)
        }
    }

}
