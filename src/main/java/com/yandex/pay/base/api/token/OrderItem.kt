/*
 * Parcels an order item as its label and amount, followed by the optional type and quantity. Each
 * optional value is preceded by an int flag: 1 when present, 0 when absent. The reader consumes
 * the same sequence, so each flag must be read before deciding whether its value follows.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.OrderItemType

class OrderItem(
    val label: String,
    val amount: Amount,
    val type: OrderItemType?,
    val quantity: OrderItemQuantity?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        amount.writeToParcel(dest, flags)

        if (type != null) {
            dest.writeInt(1)
            // The type enum is written by constant name; valueOf on read throws if the name is not
            // an OrderItemType constant.
            dest.writeString(type.name)
        } else {
            dest.writeInt(0)
        }

        if (quantity != null) {
            dest.writeInt(1)
            quantity.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderItem> {
        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): OrderItem {
            val label = source.readString()!!
            val amount = Amount.createFromParcel(source)
            // Any nonzero flag means present. For a null type and a present quantity, the stream
            // after amount is 0, then 1, then the quantity fields.
            val type = if (source.readInt() != 0) {
                OrderItemType.valueOf(source.readString()!!)
            } else {
                null
            }

            val quantity = if (source.readInt() != 0) {
                OrderItemQuantity.CREATOR.createFromParcel(source)
            } else {
                null
            }

            return OrderItem(
                label = label, amount = amount, type = type, quantity = quantity
            )
        }
    }
}
