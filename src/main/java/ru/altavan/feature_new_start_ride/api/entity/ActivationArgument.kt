/*
 * Carries the parameters for activating a ride between Android components by flattening them into
 * a Parcel. writeToParcel writes the fields in a fixed sequence, and the private Parcel
 * constructor reads them back in that same sequence. CREATOR is the entry point the platform calls
 * to rebuild an instance. Any change to one side must be mirrored in the other, or every later
 * field is read from the wrong position.
 */
package ru.altavan.feature_new_start_ride.api.entity

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_location.api.entity.MapCoordinates

data class ActivationArgument(
        val transportId: String,
        val startType: StartType,
        val type: TransportType,
        val isFromQr: Boolean,
        val tariffId: String,
        val startTime: Long?,
        val location: MapCoordinates,
        val isInsuranceEnabled: Boolean,
        val promoCode: String,
        val isMtsCashbackTurnedOn: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivationArgument> = object : Parcelable.Creator<ActivationArgument> {
            override fun createFromParcel(parcel: Parcel) = ActivationArgument(parcel)
            override fun newArray(size: Int): Array<ActivationArgument?> = arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
            transportId = parcel.readString()!!,
            startType = StartType.valueOf(parcel.readString()!!),
            type = parcel.readParcelable(ActivationArgument::class.java.classLoader)!!,
            isFromQr = parcel.readInt() != 0,
            tariffId = parcel.readString()!!,
            startTime = if (parcel.readInt() == 0) null else parcel.readLong(),
            location = parcel.readParcelable(ActivationArgument::class.java.classLoader)!!,
            isInsuranceEnabled = parcel.readInt() != 0,
            promoCode = parcel.readString()!!,
            isMtsCashbackTurnedOn = parcel.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transportId)
        parcel.writeString(startType.name)
        parcel.writeParcelable(type, flags)
        parcel.writeInt(if (isFromQr) 1 else 0)
        parcel.writeString(tariffId)
        if (startTime == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(startTime)
        }
        parcel.writeParcelable(location, flags)
        parcel.writeInt(if (isInsuranceEnabled) 1 else 0)
        parcel.writeString(promoCode)
        parcel.writeInt(if (isMtsCashbackTurnedOn) 1 else 0)
    }

}
