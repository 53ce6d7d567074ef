/*
 * Carries a polygon of map points for a transports query and writes it to a Parcel as a count,
 * then each point.
 */
package ru.altavan.data_transports.api.entity

import android.os.Parcel
import android.os.Parcelable

data class TransportsByPolygonRequest(
    val polygon: List<MapCoordinatesModel>
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count lets createFromParcel know how many points to read, and an empty polygon
        // writes only 0.
        parcel.writeInt(polygon.size)
        polygon.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransportsByPolygonRequest> {
        override fun createFromParcel(parcel: Parcel): TransportsByPolygonRequest {
            return TransportsByPolygonRequest(
                mutableListOf<MapCoordinatesModel>().apply {
                    repeat(parcel.readInt()){
                        // Each point is rebuilt from two doubles read in order, so it must match
                        // what MapCoordinatesModel.writeToParcel writes.
                        add(MapCoordinatesModel(parcel.readDouble(), parcel.readDouble()))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<TransportsByPolygonRequest?> {
            return arrayOfNulls(size)
        }
    }

}
