/*
 * Mutable latitude and longitude pair that Gson maps from "lat" and "lng" and that can be passed
 * through an Android Parcel.
 */
package ru.altavan.data_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Map coordinates model
 */
data class MapCoordinatesModel(
        @SerializedName(value = "lat")
        var latitude: Double,

        @SerializedName(value = "lng")
        var longitude: Double) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes latitude, then longitude; createFromParcel reads them back in that same order, so
     * reordering either side swaps the coordinates.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MapCoordinatesModel> {
            override fun createFromParcel(parcel: Parcel) = MapCoordinatesModel(parcel.readDouble(), parcel.readDouble())

            override fun newArray(size: Int) = arrayOfNulls<MapCoordinatesModel>(size)
        }
    }
}
