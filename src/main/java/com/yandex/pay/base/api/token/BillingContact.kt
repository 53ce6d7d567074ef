/*
 * Parcels an optional email as one string.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable

class BillingContact(
    private val email: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null email is written and read back as null, because writeString and readString carry
        // null without a separate flag.
        dest.writeString(email)
    }

    companion object CREATOR : Parcelable.Creator<BillingContact> {
        override fun newArray(size: Int): Array<BillingContact?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): BillingContact {
            return BillingContact(source.readString())
        }
    }
}
