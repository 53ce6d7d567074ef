/*
 * Carries one description entry, a text and an image URL, through an Android Parcel by hand.
 * CREATOR must read the strings in the same order that writeToParcel writes them, text first and
 * then imageUrl.
 */
package ru.altavan.feature_daily_pass.impl.presentation.entity

import android.os.Parcel
import android.os.Parcelable

data class OfertDescriptionModel(
    val text: String,
    val imageUrl: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(imageUrl)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfertDescriptionModel> {
            // Both reads assert non-null, which matches the two non-null strings that
            // writeToParcel always writes.
            override fun createFromParcel(parcel: Parcel): OfertDescriptionModel = OfertDescriptionModel(
                text = parcel.readString()!!,
                imageUrl = parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<OfertDescriptionModel?> = arrayOfNulls(size)
        }
    }
}
