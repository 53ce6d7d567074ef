/*
 * An argument object carrying an order id, two boolean flags, an optional transport number and an
 * optional problem catalogue, which it writes to and rebuilds from a Parcel. The nested problem
 * catalogue is written inline after its own presence flag and is read back through that
 * catalogue's CREATOR.
 */
package ru.altavan.feature_rent_rate_api

import android.os.Parcel
import android.os.Parcelable

data class CyroVoArgument(
    val orderId: String,
    val isBike: Boolean,
    val npsFlag: Boolean,
    val transportNumber: String?,
    val avaliableUserProblemsDomain: AvaliableUserProblemsDomain?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        // Booleans are stored as ints 1 or 0. The reader treats any nonzero value as true.
        parcel.writeInt(if (isBike) 1 else 0)
        parcel.writeInt(if (npsFlag) 1 else 0)
        parcel.writeString(transportNumber)
        if (avaliableUserProblemsDomain == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            avaliableUserProblemsDomain.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    class CyroVoArgumentCreator : Parcelable.Creator<CyroVoArgument> {
        override fun createFromParcel(parcel: Parcel) = CyroVoArgument(
            orderId = parcel.readString()!!,
            isBike = parcel.readInt() != 0,
            npsFlag = parcel.readInt() != 0,
            transportNumber = parcel.readString(),
            avaliableUserProblemsDomain = if (parcel.readInt() == 0) null
            else AvaliableUserProblemsDomain.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<CyroVoArgument>(size)
    }

    companion object {
        @JvmField
        val CREATOR = CyroVoArgumentCreator()
    }


}
