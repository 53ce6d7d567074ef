/*
 * Carries an optional promo code between Android components inside a Parcel, writing and reading
 * its single nullable string in the same order.
 */
package ru.altavan.feature_promocode.api

import android.os.Parcel
import android.os.Parcelable

data class PromoArgument(val promo: String?) : Parcelable {

    /**
     * Named CREATOR so the Android framework finds the creator that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<PromoArgument> {
        override fun createFromParcel(parcel: Parcel): PromoArgument {
            return PromoArgument(
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PromoArgument?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promo)
    }
}
