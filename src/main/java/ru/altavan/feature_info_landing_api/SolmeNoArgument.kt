package ru.altavan.feature_info_landing_api

import android.os.Parcel
import android.os.Parcelable

data class SolmeNoArgument(
    val solmeNoDomain: SolmeNoDomain,
) : Parcelable {
    /**
     * SolmeNoDomain writes its fields inline with no presence marker, so they are read back
     * directly here. solmeNoDomain is never null.
     */
    constructor(parcel: Parcel) : this(
        SolmeNoDomain(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        solmeNoDomain.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SolmeNoArgument> {
        override fun createFromParcel(parcel: Parcel): SolmeNoArgument {
            return SolmeNoArgument(parcel)
        }

        override fun newArray(size: Int): Array<SolmeNoArgument?> {
            return arrayOfNulls(size)
        }
    }
}
