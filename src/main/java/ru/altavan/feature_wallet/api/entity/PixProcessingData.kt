/*
 * Packs a flag and an integer amount into a Parcel as two ints so they can travel between Android
 * components.
 */
package ru.altavan.feature_wallet.api.entity

import android.os.Parcel
import android.os.Parcelable

data class PixProcessingData(
    val isBepaid: Boolean,
    val amount: Int
): Parcelable {

    /**
     * Reads in the same order as writeToParcel; the flag is written as 1 or 0, and any nonzero int
     * reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isBepaid) 1 else 0)
        parcel.writeInt(amount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<PixProcessingData> {
        override fun createFromParcel(parcel: Parcel) = PixProcessingData(parcel)
        override fun newArray(size: Int): Array<PixProcessingData?> = arrayOfNulls(size)
    }
}
