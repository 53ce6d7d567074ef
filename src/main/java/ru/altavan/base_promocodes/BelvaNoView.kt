/*
 * Holds one promo code's display fields and lets Android pass it between components by flattening
 * it into a Parcel and rebuilding it from the same field order.
 */
package ru.altavan.base_promocodes

import android.os.Parcel
import android.os.Parcelable

data class BelvaNoView(
    val id: String,
    val discountPercentage: String,
    val promoCode: String,
    val expirationDateShort: String,
    val expirationDate: String,
    val amountRides: Int,
    val unusedRides: Int,
    val unusedAmount: String,
    val totalAmount: String,
    val tripLimitAmount: String,
    val isBurn: Boolean,
    val inUse: Boolean,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(discountPercentage)
        parcel.writeString(promoCode)
        parcel.writeString(expirationDateShort)
        parcel.writeString(expirationDate)
        parcel.writeInt(amountRides)
        parcel.writeInt(unusedRides)
        parcel.writeString(unusedAmount)
        parcel.writeString(totalAmount)
        parcel.writeString(tripLimitAmount)
        // Booleans are written as ints, 1 for true and 0 for false; createFromParcel reads any
        // nonzero value back as true.
        parcel.writeInt(if (isBurn) 1 else 0)
        parcel.writeInt(if (inUse) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<BelvaNoView> {
        override fun createFromParcel(parcel: Parcel): BelvaNoView {
            // Reads must follow writeToParcel's order exactly, since a Parcel carries no field
            // names; each string read is asserted non-null, so a null there throws.
            return BelvaNoView(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<BelvaNoView?> {
            return arrayOfNulls(size)
        }
    }
}
