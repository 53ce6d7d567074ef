package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

/**
 * Class representing order id.
 *
 * @property value String identifier of an order.
 * @see [Order]
 */
internal class OrderId(
    val value: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    internal companion object CREATOR : Parcelable.Creator<OrderId> {
        override fun createFromParcel(parcel: Parcel) = OrderId(
            value = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<OrderId?>(size)
    }
}
