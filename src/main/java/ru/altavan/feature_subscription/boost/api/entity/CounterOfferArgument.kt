/*
 * Moves a counter-offer's price, optional period, free-day count and next purchase date through an
 * Android Parcel. createFromParcel reads the four values in exactly the order that writeToParcel
 * writes them.
 */
package ru.altavan.feature_subscription.boost.api.entity

import android.os.Parcel
import android.os.Parcelable

import ru.altavan.core_entities.DurationPeriod

data class CounterOfferArgument(
    val price: String,
    val period: DurationPeriod?,
    val freeDays: Int,
    val nextPurchaseDate: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(price)
        // writeParcelable records a null period itself, so no separate presence flag is written,
        // and readParcelable with this class's loader gives null back.
        parcel.writeParcelable(period, flags)
        parcel.writeInt(freeDays)
        parcel.writeString(nextPurchaseDate)
    }

    companion object CREATOR : Parcelable.Creator<CounterOfferArgument> {
        override fun createFromParcel(parcel: Parcel): CounterOfferArgument {
            return CounterOfferArgument(
                parcel.readString()!!,
                parcel.readParcelable(CounterOfferArgument::class.java.classLoader),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CounterOfferArgument?> {
            return arrayOfNulls(size)
        }
    }
}
