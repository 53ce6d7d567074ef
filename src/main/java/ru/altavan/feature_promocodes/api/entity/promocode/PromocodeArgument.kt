/*
 * Carries a nullable promo string between Android components by writing it as the parcel's only
 * field and reading it back through CREATOR.
 */
package ru.altavan.feature_promocodes.api.entity.promocode

import android.os.Parcel
import android.os.Parcelable

data class PromocodeArgument(
    val promo: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromocodeArgument> {
        override fun createFromParcel(parcel: Parcel): PromocodeArgument {
            // Reads back the single string that writeToParcel wrote, so a null promo comes back as
            // null.
            return PromocodeArgument(parcel.readString())
        }

        override fun newArray(size: Int): Array<PromocodeArgument?> {
            return arrayOfNulls(size)
        }
    }
}
