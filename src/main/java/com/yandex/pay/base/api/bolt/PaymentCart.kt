/*
 * Writes a product list into a Parcel as its size, followed by each product's fields, and reads it
 * back in the same order.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable

class PaymentCart(
    private val items: List<Product>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        items.let { items ->
            dest.writeInt(items.size)
            items.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<PaymentCart> {
        override fun newArray(size: Int): Array<PaymentCart?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): PaymentCart {
            val length = source.readInt()
            // Reads exactly the stored count of products one after another, so a count of zero
            // gives an empty cart.
            val items = List(length) {
                Product.createFromParcel(source)
            }

            return PaymentCart(items)
        }
    }
}
