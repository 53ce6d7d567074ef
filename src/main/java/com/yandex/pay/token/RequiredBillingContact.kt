/*
 * Parcelable flag telling whether a billing email is required, stored in the parcel as a single
 * int.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

public class RequiredBillingContact(
    public val email: Boolean,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // True is written as 1 and false as 0, and reading treats any nonzero int as true, so a
        // stored 5 also yields true.
        dest.writeInt(if (email) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    public companion object CREATOR : Parcelable.Creator<RequiredBillingContact> {
        override fun createFromParcel(parcel: Parcel): RequiredBillingContact {
            return RequiredBillingContact(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<RequiredBillingContact?> {
            return arrayOfNulls(size)
        }
    }
}
