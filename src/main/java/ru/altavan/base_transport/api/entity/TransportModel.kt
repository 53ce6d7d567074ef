/*
 * Describes a transport model and makes it Parcelable by hand: writeToParcel writes the fields in
 * declaration order, handing the type to TransportType's own writer, and Creator reads them back
 * in that order.
 */
package ru.altavan.base_transport.api.entity

import android.os.Parcel
import android.os.Parcelable

data class TransportModel(
    val id: String,
    val name: String,
    val transportType: TransportType,
    val imgUrl: String,
    val jetImgUrl: String,
    val displayName: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        // Must keep this position, matching the TransportType.CREATOR read in createFromParcel, or
        // later strings are read from the wrong place.
        transportType.writeToParcel(dest, flags)
        dest.writeString(imgUrl)
        dest.writeString(jetImgUrl)
        dest.writeString(displayName)
    }

    class Creator : Parcelable.Creator<TransportModel> {
        /**
         * Each readString is forced with !!, so a null string in the parcel throws.
         */
        override fun createFromParcel(parcel: Parcel) = TransportModel(
            parcel.readString()!!,
            parcel.readString()!!,
            TransportType.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<TransportModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransportModel> = Creator()
    }
}
