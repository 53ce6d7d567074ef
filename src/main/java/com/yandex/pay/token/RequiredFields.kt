/*
 * Parcelable holder for one RequiredBillingContact, flattened with no header of its own, so its
 * parcel bytes are exactly the contact's bytes.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

public class RequiredFields(
    public val billingContact: RequiredBillingContact,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Delegating instead of using writeParcelable writes no class name, so the reader must
        // call RequiredBillingContact.CREATOR directly, as createFromParcel does.
        billingContact.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    public companion object CREATOR : Parcelable.Creator<RequiredFields> {
        override fun createFromParcel(parcel: Parcel): RequiredFields {
            return RequiredFields(RequiredBillingContact.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<RequiredFields?> {
            return arrayOfNulls(size)
        }
    }
}
