/*
 * Pairs a geofence zone type with a speed limit and implements Parcelable by hand.
 */
package ru.altavan.app.data.api.model

import android.os.Parcel
import android.os.Parcelable

data class GeofenceZone(val type: GeofenceZoneType, val speedLimit: Int) : Parcelable {

    /**
     * Writes the enum by its constant name and then the limit, so createFromParcel must read them
     * in this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type.name)
        out.writeInt(speedLimit)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GeofenceZone> {

        override fun createFromParcel(parcel: Parcel
        ): GeofenceZone = GeofenceZone(
            GeofenceZoneType.valueOf(parcel.readString()!!),
            parcel.readInt()
        )
        override fun newArray(size: Int): Array<GeofenceZone?> {
            return Array<GeofenceZone?>(size) { null }
        }

    }
}
