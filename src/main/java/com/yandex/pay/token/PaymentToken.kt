/*
 * Parcelable wrapper around one string, compared and hashed by that string, with writeToParcel and
 * CREATOR exchanging just that string.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

public class PaymentToken(
    private val value: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PaymentToken) return false
        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        // Returns the bare string with no class-name prefix, unlike PaymentSessionKey.
        return value
    }

    public companion object CREATOR : Parcelable.Creator<PaymentToken> {
        override fun createFromParcel(parcel: Parcel): PaymentToken {
            // Throws if a null string sits at this parcel position.
            return PaymentToken(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PaymentToken?> {
            return arrayOfNulls(size)
        }
    }
}
