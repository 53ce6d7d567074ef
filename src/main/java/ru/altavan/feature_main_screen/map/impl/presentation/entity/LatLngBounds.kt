/*
 * Rectangular bounds for point-in-box checks: latitude must fall between the corners inclusively,
 * while longitude also supports boxes crossing the antimeridian.
 */
package ru.altavan.feature_main_screen.map.impl.presentation.entity

data class LatLngBounds(
    val southWest: LatLng,
    val northEast: LatLng
) {

    private fun includesLat(lat: Double) = (southWest.latitude <= lat) && (lat <= northEast.latitude)

    private fun includesLng(lng: Double): Boolean {
        // A southWest longitude above northEast means the box wraps: from 170 to -170 it accepts
        // 175 and -175 but rejects 0.
        return if (southWest.longitude <= northEast.longitude) {
            (southWest.longitude <= lng) && (lng <= northEast.longitude)
        } else {
            (southWest.longitude <= lng) || (lng <= northEast.longitude)
        }
    }

    fun contains(latitude: Double, longitude: Double): Boolean {
        return includesLat(latitude) && includesLng(longitude)
    }
}
