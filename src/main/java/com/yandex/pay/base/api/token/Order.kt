/*
 * Parcels an order as its id, amount, optional label and optional item list, and reads them back
 * in the same order. The item list is written as a presence flag followed by a count, so a null
 * list and an empty list stay distinct after a round trip.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.OrderId

class Order(
    val id: OrderId,
    val amount: Amount,
    private val label: String?,
    val items: List<OrderItem>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        id.writeToParcel(dest, flags)
        amount.writeToParcel(dest, flags)
        // label is nullable and relies on writeString's own null handling, so no presence flag
        // precedes it.
        dest.writeString(label)

        // When items is present this writes flag 1, then the size, then each item; otherwise it
        // writes only flag 0. For two items the stream is 1, 2, item, item.
        if (items != null) {
            dest.writeInt(1)
            dest.writeInt(items.size)
            items.forEach { it.writeToParcel(dest, flags) }
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): Order {
            val orderId = OrderId.CREATOR.createFromParcel(source)
            val amount = Amount.createFromParcel(source)
            val label = source.readString()
            // A flag of 1 with a count of 0 rebuilds an empty list, while a flag of 0 gives null.
            val items = if (source.readInt() != 0) {
                val count: Int = source.readInt()
                buildList<OrderItem>(count) {
                    repeat(count) {
                        add(OrderItem.createFromParcel(source))
                    }
                }
            } else {
                null
            }

            return Order(
                id = orderId,
                amount = amount,
                label = label,
                items = items
            )
        }
    }
}
