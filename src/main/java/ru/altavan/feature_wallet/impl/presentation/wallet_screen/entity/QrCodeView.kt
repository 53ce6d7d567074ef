/*
 * Carries a receipt QR and its info lines through a Parcel. Each class writes its fields in a
 * fixed order, and its CREATOR reads them back in that same order. The outer list is written as a
 * count followed by each item's own fields.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The receipt QR of an operation: its title, the data the code encodes and the lines shown under it.
 */
data class QrCodeView(
    val title: String,
    val qrCodeData: String,
    val qrCodeInfo: List<QrCodeInfoItem>,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(qrCodeData)
        // The count goes first so that createFromParcel knows how many QrCodeInfoItem records
        // follow; moving or dropping it shifts every later read.
        dest.writeInt(qrCodeInfo.size)
        qrCodeInfo.forEach { it.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QrCodeView> {
        /**
         * A null string read back becomes an empty one, so the non-null fields always get a value.
         */
        override fun createFromParcel(parcel: Parcel): QrCodeView = QrCodeView(
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            List(parcel.readInt()) { QrCodeInfoItem.createFromParcel(parcel) },
        )

        override fun newArray(size: Int): Array<QrCodeView?> = arrayOfNulls(size)
    }
}

/** One line under the receipt QR. */
data class QrCodeInfoItem(
    val title: String,
    val description: String,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QrCodeInfoItem> {
        override fun createFromParcel(parcel: Parcel): QrCodeInfoItem =
            QrCodeInfoItem(parcel.readString().orEmpty(), parcel.readString().orEmpty())

        override fun newArray(size: Int): Array<QrCodeInfoItem?> = arrayOfNulls(size)
    }
}
