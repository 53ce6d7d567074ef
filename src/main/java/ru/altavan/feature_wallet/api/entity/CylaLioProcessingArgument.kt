/*
 * Carries a bonus amount as text between Android components by writing it to a Parcel as a single
 * string and reading it back.
 */
package ru.altavan.feature_wallet.api.entity

import android.os.Parcel
import android.os.Parcelable

data class CylaLioProcessingArgument(
    val bonusesAmount: String
): Parcelable {

    /**
     * Reads the one string that writeToParcel wrote; a null string in the parcel throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bonusesAmount)
    }

    override fun describeContents(): Int { return 0 }

    companion object CREATOR: Parcelable.Creator<CylaLioProcessingArgument> {
        override fun createFromParcel(parcel: Parcel): CylaLioProcessingArgument {
            return CylaLioProcessingArgument(parcel)
        }

        override fun newArray(size: Int): Array<CylaLioProcessingArgument?> {
            return arrayOfNulls(size)
        }
    }
}
