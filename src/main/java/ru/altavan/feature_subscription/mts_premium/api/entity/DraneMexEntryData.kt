/*
 * Pairs an entry state with a subscription id and moves them through a Parcel. writeToParcel
 * writes the state name and then the id, and the parcel constructor must read them back in that
 * same order.
 */
package ru.altavan.feature_subscription.mts_premium.api.entity

import android.os.Parcel
import android.os.Parcelable

data class DraneMexEntryData(
    val state: DraneMexEntryState,
    val subscriptionId: String
) : Parcelable {
    /**
     * A name that DraneMexEntryState does not declare makes valueOf throw
     * IllegalArgumentException, and a null string fails the !! check.
     */
    constructor(parcel: Parcel) : this(
        DraneMexEntryState.valueOf(parcel.readString()!!),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Stored by constant name, so reading needs matching DraneMexEntryState names.
        parcel.writeString(state.name)
        parcel.writeString(subscriptionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DraneMexEntryData> {
        override fun createFromParcel(parcel: Parcel): DraneMexEntryData {
            return DraneMexEntryData(parcel)
        }

        override fun newArray(size: Int): Array<DraneMexEntryData?> {
            return arrayOfNulls(size)
        }
    }
}
