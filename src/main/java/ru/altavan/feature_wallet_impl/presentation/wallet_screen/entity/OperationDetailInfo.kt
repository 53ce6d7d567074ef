/*
 * Carries a title and subtitle and copies them through an Android Parcel, so writeToParcel and the
 * parcel constructor must keep the same order: title, then subtitle.
 */
package ru.altavan.feature_wallet_impl.presentation.wallet_screen.entity

import android.os.Parcel
import android.os.Parcelable

data class OperationDetailInfo(
    val title: String,
    val subtitle: String,
) : Parcelable {
    /**
     * Reads the two strings back in the order they were written, and the !! throws a
     * NullPointerException if either comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<OperationDetailInfo> {
        override fun createFromParcel(parcel: Parcel) =
            OperationDetailInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<OperationDetailInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationDetailInfo> = Creator()
    }

}
