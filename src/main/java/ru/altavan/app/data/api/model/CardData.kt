/*
 * Card summary that Gson fills from JSON and that Android carries between components through a
 * hand-written Parcelable. writeToParcel writes the three strings and then the int, and the Parcel
 * constructor reads them back in that same order, so the two must always change together.
 */
package ru.altavan.app.data.api.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CardData(
        @SerializedName("number")
        val number: String,
        @SerializedName("secureNumber")
        val secureNumber: String,
        @SerializedName("type")
        val type: String,
        @SerializedName("imageId")
        val imageId: Int
) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string, so the non-null fields always
     * get a value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(secureNumber)
        parcel.writeString(type)
        parcel.writeInt(imageId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android finds a Parcelable's creator through a static field with that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<CardData> {
        override fun createFromParcel(parcel: Parcel): CardData {
            return CardData(parcel)
        }

        override fun newArray(size: Int): Array<CardData?> {
            return arrayOfNulls(size)
        }
    }
}
