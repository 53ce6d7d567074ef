/*
 * Latitude and longitude read from the JSON keys lat and lng; it is built from a Maps LatLng or an
 * Android Location and converts to a LatLng or a JTS Coordinate.
 */
package ru.altavan.app.data.api.model

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import org.locationtech.jts.geom.Coordinate

data class MapCoordinates(
    //-1 если значений нет
    @SerializedName("lat") var latitude: Double = -1.0,
    @SerializedName("lng") var longitude: Double = -1.0
) {

    constructor(latLng: LatLng) : this(latLng.latitude, latLng.longitude)
    constructor(latLng: Location) : this(latLng.latitude, latLng.longitude)

    /**
     * Both values must be -1.0, so a real point at (-1, -1) also counts as undefined.
     */
    fun isUndefined() = latitude == -1.0 && longitude == -1.0

    fun toLatLng() = LatLng(latitude, longitude)

    /**
     * The Coordinate gets latitude as x and longitude as y.
     */
    fun toCoordinates() = Coordinate(latitude, longitude)
}
