/*
 * Parcels a product as its id, its optional total and a nested quantity, and reads them back in
 * that same order.
 */
package com.yandex.pay.base.api.bolt

import android.os.Parcel
import android.os.Parcelable

class Product(
    private val id: String,
    private val total: String?,
    private val quantity: Quantity
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // total may be null; writeString and readString carry null themselves, so no presence flag
        // precedes it.
        dest.writeString(total)
        quantity.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): Product {
            return Product(
                id = source.readString()!!,
                total = source.readString(),
                quantity = Quantity.createFromParcel(source)
            )
        }
    }
}
