/*
 * Holds a latitude and longitude pair read from the JSON keys lat and lng, and makes it Parcelable
 * so it can be passed between Android components.
 */
package ru.altavan.data_pb_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MapCoordinatesModel(
    @SerializedName("lat")
    val latitude: Double,
    @SerializedName("lng")
    val longitude: Double
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MapCoordinatesModel> {
        override fun createFromParcel(parcel: Parcel): MapCoordinatesModel {
            // Arguments are evaluated left to right, so latitude is read before longitude,
            // matching the order writeToParcel writes them; changing either side alone would swap
            // the coordinates.
            return MapCoordinatesModel(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<MapCoordinatesModel?> {
            return arrayOfNulls(size)
        }
    }

}
