/*
 * Carries one external id between Android components as a Parcelable. The parcel constructor reads
 * back the single string that writeToParcel writes, and CREATOR lets the platform rebuild
 * instances from a parcel.
 */
package ru.altavan.feature_subscription.mts_premium.api.entity

import android.os.Parcel
import android.os.Parcelable

data class BelverexLandingArgument(
    val externalId: String
) : Parcelable {
    /**
     * A null string in the parcel fails the !! check, because externalId is non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(externalId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BelverexLandingArgument> {
        override fun createFromParcel(parcel: Parcel): BelverexLandingArgument {
            return BelverexLandingArgument(parcel)
        }

        override fun newArray(size: Int): Array<BelverexLandingArgument?> {
            return arrayOfNulls(size)
        }
    }
}
