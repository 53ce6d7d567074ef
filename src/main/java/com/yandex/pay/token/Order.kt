package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

/**
 * Class representing order data.
 *
 * @property id ID of the order.
 * @property amount Value of total sum of order.
 * @property label Optional description of the order.
 * @property items Optional order items.
 */
internal class Order(
    val id: OrderId,
    val amount: Amount,
    val label: String? = null,
    val items: List<OrderItem>? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The id and amount are written inline, with no presence flag, since both are non-null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        id.writeToParcel(out, flags)
        amount.writeToParcel(out, flags)
        out.writeString(label)
        // A 0/1 flag keeps null apart from an empty list. Null writes only 0; an empty list writes
        // 1, 0; two items write 1, 2, item, item.
        if (items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(items!!.size)
            items!!.forEach { it.writeToParcel(out, flags) }
        }
    }

    internal companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel) = Order(
            id = OrderId.CREATOR.createFromParcel(parcel),
            amount = Amount.CREATOR.createFromParcel(parcel),
            label = parcel.readString(),
            items = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<OrderItem>(size).apply {
                    repeat(size) {
                        add(OrderItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<Order?>(size)
    }
}
