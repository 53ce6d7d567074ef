/*
 * Wraps a count kept as a string and parcels it as one string; reading a null string throws
 * because of the non-null assertion.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable

class Quantity(
    private val count: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(count)
    }

    companion object CREATOR : Parcelable.Creator<Quantity> {
        override fun newArray(size: Int): Array<Quantity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): Quantity {
            return Quantity(source.readString()!!)
        }
    }

}
