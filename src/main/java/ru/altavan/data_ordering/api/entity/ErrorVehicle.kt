/*
 * Pairs a nullable key with a nullable list of strings, filled by Gson from the JSON fields key
 * and value and carried through a Parcel. The list is written with writeStringList and rebuilt
 * with createStringArrayList, so a null list comes back as null.
 */
package ru.altavan.data_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ErrorVehicle(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: List<String>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeStringList(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ErrorVehicle> {
        override fun createFromParcel(parcel: Parcel): ErrorVehicle {
            return ErrorVehicle(
                parcel.readString(),
                parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<ErrorVehicle?> {
            return arrayOfNulls(size)
        }
    }
}
