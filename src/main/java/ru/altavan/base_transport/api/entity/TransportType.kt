package ru.altavan.base_transport.api.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Kind of rental transport. NA stands for a missing or unknown type (such a vehicle is treated
 * like a scooter). Written to a parcel by name, so TransportModel can put it inline.
 */
enum class TransportType : Parcelable {
    Bike,
    EBike,
    Scooter,
    SnowScooter,
    NA;

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransportType> = object : Parcelable.Creator<TransportType> {
            // A name this version does not know reads back as NA.
            override fun createFromParcel(parcel: Parcel): TransportType {
                val name = parcel.readString()
                return entries.firstOrNull { it.name == name } ?: NA
            }

            override fun newArray(size: Int): Array<TransportType?> = arrayOfNulls(size)
        }
    }
}
