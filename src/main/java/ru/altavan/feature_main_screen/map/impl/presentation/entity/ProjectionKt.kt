/*
 * Converts a Camera or a Google Maps Projection into the shared Projection, reading the visible
 * area's south-west and north-east corners and storing the source object in projection.
 */
@file:JvmName("ProjectionKt")

package ru.altavan.feature_main_screen.map.impl.presentation.entity

import ru.alneria.sdk.map.Camera

fun Camera?.fromGis(): Projection {
    return if (this != null) {
        Projection(
            southWest = LatLng(
                visibleRect.southWestPoint.latitude.value,
                visibleRect.southWestPoint.longitude.value
            ),
            northEast = LatLng(
                visibleRect.northEastPoint.latitude.value,
                visibleRect.northEastPoint.longitude.value,
            ),
            projection = this
        )
    } else {
        // A null receiver yields a zero-size rectangle at 0.0, 0.0 with projection null, so
        // getVisibleRadius returns 0.0.
        Projection(
            southWest = LatLng(0.0, 0.0),
            northEast = LatLng(0.0, 0.0),
            projection = null
        )
    }
}

fun com.google.android.gms.maps.Projection?.fromGoogleMap(): Projection {
    return if (this != null) {
        Projection(
            southWest = LatLng(
                visibleRegion.latLngBounds.southwest.latitude,
                visibleRegion.latLngBounds.southwest.longitude
            ),
            northEast = LatLng(
                visibleRegion.latLngBounds.northeast.latitude,
                visibleRegion.latLngBounds.northeast.longitude,
            ),
            projection = this
        )
    } else {
        // Same zero-size fallback as fromGis, here for a null Google projection.
        Projection(
            southWest = LatLng(0.0, 0.0),
            northEast = LatLng(0.0, 0.0),
            projection = null
        )
    }
}
