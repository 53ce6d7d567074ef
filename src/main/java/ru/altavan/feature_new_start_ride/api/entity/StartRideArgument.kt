/*
 * Bundles a rate id, a transport id and five yes/no flags for starting a ride, and makes them
 * Parcelable. writeToParcel emits the two strings and then the five flags as ints. The private
 * constructor reads them back in exactly that order, so reordering either side shifts every later
 * value.
 */
package ru.altavan.feature_new_start_ride.api.entity

import android.os.Parcel
import android.os.Parcelable

data class StartRideArgument(
        val rateId: String,
        val transportId: String,
        val isSolteTiaBought: Boolean = false,
        val isFromQr: Boolean = false,
        val isBooked: Boolean = false,
        val isPromotionWasShown: Boolean = false,
        val isLorroDorPurchaseAvailable: Boolean = true
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StartRideArgument> = object : Parcelable.Creator<StartRideArgument> {
            override fun createFromParcel(parcel: Parcel) = StartRideArgument(parcel)
            override fun newArray(size: Int): Array<StartRideArgument?> = arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel) : this(
            rateId = parcel.readString()!!,
            transportId = parcel.readString()!!,
            isSolteTiaBought = parcel.readInt() != 0,
            isFromQr = parcel.readInt() != 0,
            isBooked = parcel.readInt() != 0,
            isPromotionWasShown = parcel.readInt() != 0,
            isLorroDorPurchaseAvailable = parcel.readInt() != 0
    )

    override fun describeContents(): Int = 0

    /**
     * Every field is written, so a restored instance keeps its own values rather than the
     * constructor defaults. For example, isLorroDorPurchaseAvailable set to false stays
     * false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rateId)
        parcel.writeString(transportId)
        parcel.writeInt(if (isSolteTiaBought) 1 else 0)
        parcel.writeInt(if (isFromQr) 1 else 0)
        parcel.writeInt(if (isBooked) 1 else 0)
        parcel.writeInt(if (isPromotionWasShown) 1 else 0)
        parcel.writeInt(if (isLorroDorPurchaseAvailable) 1 else 0)
    }
}
