/*
 * Bundles a title, a data string and a list of title/description pairs into one Parcelable
 * argument. The outer writer emits both strings, then the list size, then each pair through
 * QrCodeInfo's own writer. The parcel constructor reads them back in that same order, so the
 * writer and reader must change together.
 */
package ru.altavan.feature_wallet.api.entity

import android.os.Parcel
import android.os.Parcelable

data class QRCodeScreenArgument(
    val title: String,
    val qrCodeData: String,
    val qrCodeInfo: List<QrCodeInfo>,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        title = parcel.readString()!!,
        qrCodeData = parcel.readString()!!,
        qrCodeInfo = mutableListOf<QrCodeInfo>().apply {
            // The count read first decides how many entries follow; with 0 the list stays empty.
            val size = parcel.readInt()
            repeat(size) { add(QrCodeInfo.CREATOR.createFromParcel(parcel)) }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(qrCodeData)
        parcel.writeInt(qrCodeInfo.size)
        // Each entry is written inline, with no tag of its own, which is why the size has to come
        // first.
        qrCodeInfo.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    data class QrCodeInfo(
        val title: String,
        val description: String
    ): Parcelable {
        /**
         * Reads title before description, mirroring writeToParcel; a null string throws.
         */
        constructor(parcel: Parcel) : this(
            title = parcel.readString()!!,
            description = parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(description)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR: Parcelable.Creator<QrCodeInfo> {
            override fun createFromParcel(parcel: Parcel) = QrCodeInfo(parcel)
            override fun newArray(size: Int): Array<QrCodeInfo?> = arrayOfNulls(size)
        }
    }

    companion object CREATOR: Parcelable.Creator<QRCodeScreenArgument> {
        override fun createFromParcel(parcel: Parcel) = QRCodeScreenArgument(parcel)
        override fun newArray(size: Int): Array<QRCodeScreenArgument?> = arrayOfNulls(size)
    }
}
