package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable
import com.yandex.pay.base.api.OrderItemType

/**
 * Class representing order item data: part of an [Order].
 *
 * @property label Description of an item.
 * @property amount Price of the item.
 * @property type Optional item type.
 * @property quantity Optional item quantity.
 * @see [Order]
 */
internal class OrderItem constructor(
    val label: String,
    val amount: Amount,
    val type: OrderItemType? = null,
    val quantity: OrderItemQuantity? = null,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Layout: label, amount, then a 0/1 flag for each optional field followed by its value when
     * the flag is 1.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        amount.writeToParcel(out, flags)
        // The type is stored by enum name, so renaming a constant breaks older parcels.
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(type.name)
        }
        if (quantity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            quantity.writeToParcel(out, flags)
        }
    }

    internal companion object CREATOR : Parcelable.Creator<OrderItem> {
        /**
         * The argument order follows the write order; Kotlin evaluates named arguments in the
         * order they appear here.
         */
        override fun createFromParcel(parcel: Parcel) = OrderItem(
            label = parcel.readString()!!,
            amount = Amount.CREATOR.createFromParcel(parcel),
            type = if (parcel.readInt() == 0) null else OrderItemType.valueOf(parcel.readString()!!),
            quantity = if (parcel.readInt() == 0) null else OrderItemQuantity.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int) = arrayOfNulls<OrderItem?>(size)
    }
}
