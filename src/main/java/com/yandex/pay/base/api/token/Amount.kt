/*
 * Holds an amount value as a string and parcels it as a single string; Order and OrderItem embed
 * it directly by calling its writeToParcel and createFromParcel.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable

class Amount(
    val value: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Amount> {
        override fun newArray(size: Int): Array<Amount?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): Amount {
            return Amount(source.readString()!!)
        }
    }
}
