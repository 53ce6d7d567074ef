/*
 * Bundles a trip's flag, order id, transport type, optional number, distance and optional problem
 * groups into a hand-written Parcelable. The fields are written in constructor order, and
 * createFromParcel reads them back in that order as positional constructor arguments.
 */
package ru.altavan.feature_rent_rate.api

import android.os.Parcel
import android.os.Parcelable

import ru.altavan.base_transport.api.entity.TransportType

data class CyroVoArgument(
    val isTripFree: Boolean,
    val orderId: String,
    val transportType: TransportType,
    val transportNumber: String?,
    val distance: String,
    val avaliableUserProblemsDomain: AvaliableUserProblemsDomain?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean is stored as an int, and the reader treats any nonzero value as true.
        dest.writeInt(if (isTripFree) 1 else 0)
        dest.writeString(orderId)
        // Because writeParcelable records the class name, the reader needs a class loader, which
        // is taken from CyroVoArgument's class.
        dest.writeParcelable(transportType, flags)
        dest.writeString(transportNumber)
        dest.writeString(distance)
        // A null value is written as 0; otherwise 1 followed by its contents.
        val problems = avaliableUserProblemsDomain
        if (problems == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        problems.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CyroVoArgument> {
        override fun createFromParcel(parcel: Parcel): CyroVoArgument {
            // Because of the non-null assertions, a null orderId, transport type or distance in
            // the parcel throws NullPointerException; only transportNumber may come back null.
            return CyroVoArgument(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readParcelable<TransportType>(CyroVoArgument::class.java.classLoader)!!,
                parcel.readString(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else AvaliableUserProblemsDomain.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CyroVoArgument?> {
            return arrayOfNulls(size)
        }
    }
}
