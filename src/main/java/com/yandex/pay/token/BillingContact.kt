/*
 * Parcelable holder for a billing email that may be null; the email is written and read as a
 * single nullable string, so a null email survives the round trip.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

internal class BillingContact(
    val email: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(email)
    }

    internal companion object CREATOR : Parcelable.Creator<BillingContact> {
        override fun createFromParcel(parcel: Parcel) = BillingContact(
            email = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<BillingContact?>(size)
    }
}
