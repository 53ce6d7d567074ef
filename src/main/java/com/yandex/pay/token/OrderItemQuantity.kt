package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

/**
 * Class representing OrderItemQuantity.
 *
 * Used to describe quantity of OrderItem.
 *
 * @property count Quantity of OrderItem.
 * @property label Optional field that specifies order item quantity measurement units.
 */
internal class OrderItemQuantity(
    val count: Int,
    val label: String? = null,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The count comes before the label; the read below must keep that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(count)
        out.writeString(label)
    }

    internal companion object CREATOR : Parcelable.Creator<OrderItemQuantity> {
        override fun createFromParcel(parcel: Parcel) = OrderItemQuantity(
            count = parcel.readInt(),
            label = parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<OrderItemQuantity?>(size)
    }
}
