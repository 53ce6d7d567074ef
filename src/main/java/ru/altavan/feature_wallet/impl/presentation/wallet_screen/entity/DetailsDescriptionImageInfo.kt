/*
 * Wraps an image resource id and its height so the pair can travel through an Android Parcel;
 * writeToParcel and createFromParcel must agree on the order, the int id first and then the float
 * height.
 */
package ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Модель информации об изображении для описания деталей
 */
data class DetailsDescriptionImageInfo(
    val imageId: Int,
    val imageHeight: Float
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageId)
        dest.writeFloat(imageHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailsDescriptionImageInfo> {
        override fun createFromParcel(parcel: Parcel): DetailsDescriptionImageInfo {
            // The reads mirror writeToParcel's order; reading the float first would misassign the
            // bytes.
            return DetailsDescriptionImageInfo(parcel.readInt(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<DetailsDescriptionImageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
