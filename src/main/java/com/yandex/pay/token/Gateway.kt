/*
 * Parcelable wrapper for a gateway identifier, written as a single string.
 */
package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

/**
 * Value class representing gateway.
 *
 * @property value Gateway identifier.
 * @see [PaymentMethod]
 */
@JvmInline
internal value class Gateway(
    val value: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    internal companion object CREATOR : Parcelable.Creator<Gateway> {
        /**
         * The !! throws on a null string, which writeToParcel never writes because value is
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel) = Gateway(
            value = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<Gateway?>(size)
    }
}
