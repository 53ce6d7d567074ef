/*
 * Holds a map's visible bounds as two corners plus the map SDK projection object they came from.
 * The corners give an approximate visible radius, and point tests are sent to whichever SDK object
 * is held.
 */
package ru.altavan.feature_map.impl.presentation.entity

import android.location.Location
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.map.Camera

data class Projection(
    val southWest: LatLng,
    val northEast: LatLng,
    val projection: Any?,
) {
    val visibleRadius: Double get() {
        val results= FloatArray(1)
        Location.distanceBetween(southWest.latitude, southWest.longitude, northEast.latitude, northEast.longitude, results);
        // Half the corner-to-corner distance in meters, so about the radius of the visible area.
        return results[0].toDouble() / 2
    }

    fun isContainsPoint(lat: Double, lng: Double): Boolean {
        return when(projection) {
            is com.google.android.gms.maps.Projection ->
                projection.visibleRegion.latLngBounds.contains(com.google.android.gms.maps.model.LatLng(lat, lng))

            is Camera ->
                projection.visibleArea.bounds.contains(GeoPoint(lat, lng))

            else -> false
        }
    }

}
