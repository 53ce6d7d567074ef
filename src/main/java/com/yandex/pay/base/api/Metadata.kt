/*
 * Wraps the merchant's metadata string so it can travel in a Parcel: writeToParcel writes the one
 * string and CREATOR reads it back in the same order.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Merchant's free-form data sent with an order.
 */
class Metadata(
    val value: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Metadata> {
        /**
         * value is non-null, so a null read here means the parcel was not written by writeToParcel
         * above, and the !! then throws NullPointerException.
         */
        override fun createFromParcel(source: Parcel): Metadata = Metadata(source.readString()!!)

        override fun newArray(size: Int): Array<Metadata?> = arrayOfNulls(size)
    }
}
