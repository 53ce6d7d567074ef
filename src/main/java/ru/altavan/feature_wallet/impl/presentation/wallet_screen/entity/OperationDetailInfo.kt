/*
 * Holds a title and subtitle for an operation's details and writes both strings to a Parcel, where
 * createFromParcel reads them back in the same order.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Модель информации об деталях операции
 */
data class OperationDetailInfo(
    val title: String,
    val subtitle: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OperationDetailInfo> {
        override fun createFromParcel(parcel: Parcel): OperationDetailInfo {
            // readString returns String?, so !! turns a missing string into a NullPointerException
            // instead of a null field.
            return OperationDetailInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OperationDetailInfo?> {
            return arrayOfNulls(size)
        }
    }
}
