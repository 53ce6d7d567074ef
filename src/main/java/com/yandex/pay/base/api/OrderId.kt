/*
 * Carries an order id through a Parcel as one string, which writeToParcel writes and CREATOR reads
 * back in the same order.
 */
package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

/**
 * Id of an order.
 */
class OrderId(
    val value: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<OrderId> {
        /**
         * Because value is never null, a null read here means the parcel is not one written above,
         * and !! throws NullPointerException.
         */
        override fun createFromParcel(source: Parcel): OrderId = OrderId(source.readString()!!)

        override fun newArray(size: Int): Array<OrderId?> = arrayOfNulls(size)
    }
}
