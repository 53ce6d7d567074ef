/*
 * Describes a geofence zone's kind, speed limit and restriction delay, and parcels it between
 * Android components. writeToParcel puts a 0 or 1 presence flag before each field, and Creator
 * reads the same sequence back, so the field order must match in both.
 */
package ru.altavan.data_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GeofenceZone(
    @SerializedName("type")
    val type: GeofenceZoneType? = null,
    @SerializedName("speedLimit")
    val speedLimit: Int?,
    @SerializedName("geofenceRestrictionsDelayMinutes")
    val geofenceRestrictionsDelayMinutes: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (type == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            // Stores the constant's name rather than its value text, because Creator restores it
            // with valueOf, which throws on any name it does not know.
            dest.writeString(type.name)
        }

        if (speedLimit == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(speedLimit)
        }

        if (geofenceRestrictionsDelayMinutes == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(geofenceRestrictionsDelayMinutes)
        }
    }

    class Creator : Parcelable.Creator<GeofenceZone> {
        override fun createFromParcel(parcel: Parcel): GeofenceZone {
            return GeofenceZone(
                if (parcel.readInt() == 0) null else GeofenceZoneType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GeofenceZone?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeofenceZone> = Creator()
    }
}
