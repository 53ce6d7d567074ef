/*
 * Writes four nullable strings to a Parcel by hand and reads them back.
 */
package ru.altavan.feature_main_screen.pb_station.api.entity

import android.os.Parcel
import android.os.Parcelable

data class SollaTraOffer(
    val imageUrl: String?,
    val title: String?,
    val description: String?,
    val erid: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The write order here must match the constructor order in createFromParcel; null strings work
     * in both directions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(erid)
    }
    companion object CREATOR : Parcelable.Creator<SollaTraOffer> {
        override fun createFromParcel(parcel: Parcel) = SollaTraOffer(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )
        /**
         * Returns a null-filled array of the given size, as Parcelable arrays require.
         */
        override fun newArray(size: Int): Array<SollaTraOffer?> = arrayOfNulls(size)
    }
}
