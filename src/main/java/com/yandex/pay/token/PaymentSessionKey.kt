/*
 * Wraps one string as a Parcelable value with value-based equality, so two keys holding the same
 * string compare equal and hash alike. That string is the whole parcel payload, written by
 * writeToParcel and read back by CREATOR.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

public class PaymentSessionKey(
    private val value: String,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentSessionKey) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "PaymentSessionKey(value=$value)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    public companion object CREATOR : Parcelable.Creator<PaymentSessionKey> {
        override fun createFromParcel(parcel: Parcel): PaymentSessionKey {
            // The non-null assertion throws if the parcel held null at this position.
            return PaymentSessionKey(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PaymentSessionKey?> {
            return arrayOfNulls(size)
        }
    }

}
