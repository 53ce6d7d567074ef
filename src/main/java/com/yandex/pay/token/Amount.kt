package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

/**
 * Class representing order amount.
 *
 * Used to describe order price and order item prices.
 *
 * @property value Price in string format, e.g. "4.50".
 * @see [OrderItem]
 */
internal class Amount(
    val value: String
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags.
     */
    override fun describeContents() = 0

    /**
     * Parcel layout is a single string; createFromParcel must read it back in the same way.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    internal companion object CREATOR : Parcelable.Creator<Amount> {
        /**
         * The value is never null on write, so the non-null read holds for parcels this class
         * wrote.
         */
        override fun createFromParcel(parcel: Parcel) = Amount(
            value = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Amount?>(size)
    }
}
