/*
 * Builds a Projection from either map SDK's visible region and keeps the source object so
 * isContainsPoint can query it. A null input gives zero corners and no object, so visibleRadius is
 * 0 and every point test returns false.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.alneria.sdk.map.Camera

/**
 * Corner coordinates here are wrapped types, so they are unwrapped through value.
 */
fun Camera?.fromGis() =
   if (this != null) {
       Projection(
           southWest = LatLng(
               latitude = visibleRect.southWestPoint.latitude.value,
               longitude = visibleRect.southWestPoint.longitude.value
           ),
           northEast = LatLng(
               latitude = visibleRect.northEastPoint.latitude.value,
               longitude = visibleRect.northEastPoint.longitude.value
           ),
           projection = this)
   } else
    Projection(LatLng(0.0, 0.0), LatLng(0.0, 0.0), null)

/**
 * Corners come straight from the visible region's bounds.
 */
fun com.google.android.gms.maps.Projection?.fromGoogleMap() =
    if (this != null) {
        Projection(
            southWest = LatLng(
                latitude = visibleRegion.latLngBounds.southwest.latitude,
                longitude = visibleRegion.latLngBounds.southwest.longitude
            ),
            northEast = LatLng(
                latitude = visibleRegion.latLngBounds.northeast.latitude,
                longitude = visibleRegion.latLngBounds.northeast.longitude
            ),
            projection = this)
    } else
        Projection(LatLng(0.0, 0.0), LatLng(0.0, 0.0), null)
