/*
 * Names the kinds an order can be for and makes them Parcelable by writing each constant's name.
 */
package ru.altavan.order_history_impl.domain.entity

import android.os.Parcel
import android.os.Parcelable

enum class OrderType: Parcelable {
    Scooter,
    Bike,
    Powerbank;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<OrderType> {
        override fun createFromParcel(parcel: Parcel): OrderType {
            // A null or unknown name throws here, so renaming a constant breaks reading parcels
            // written before the rename.
            return OrderType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OrderType?> {
            return arrayOfNulls(size)
        }
    }
}
