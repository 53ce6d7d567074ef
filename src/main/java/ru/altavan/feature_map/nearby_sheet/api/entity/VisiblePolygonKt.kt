/*
 * Builds a four-point VisiblePolygon from a GeoRect or from a Google Maps VisibleRegion. Both
 * functions fill a mutable list through nested also blocks, each making one corner and adding it,
 * so points appear in the order the chain runs and the first point is not repeated at the end.
 */
@file:JvmName("VisiblePolygonKt")

package ru.altavan.feature_map.nearby_sheet.api.entity

import com.google.android.gms.maps.model.VisibleRegion
import ru.alneria.sdk.coordinates.GeoRect
import ru.altavan.data_transports.api.entity.MapCoordinatesModel

/**
 * Derives the two missing corners by mixing the rectangle's coordinates, each unwrapped with
 * value; south-west (10, 20) and north-east (11, 21) give (10, 21), (11, 21), (11, 20), (10, 20).
 */
fun GeoRect.toVisiblePolygon(): VisiblePolygon = VisiblePolygon(
    polygonPoints = mutableListOf<MapCoordinatesModel>().apply {
        MapCoordinatesModel(
            latitude = southWestPoint.latitude.value, longitude = northEastPoint.longitude.value
        ).also { add(it) }.also {
            MapCoordinatesModel(
                latitude = northEastPoint.latitude.value, longitude = northEastPoint.longitude.value
            ).also { add(it) }
                .also {
                    MapCoordinatesModel(
                        latitude = northEastPoint.latitude.value, longitude = southWestPoint.longitude.value
                    ).also { add(it) }
                        .also {
                            MapCoordinatesModel(
                                latitude = southWestPoint.latitude.value,
                                longitude = southWestPoint.longitude.value
                            ).also { add(it) }
                        }
                }
        }
    }

)

/**
 * Copies the region's four corners as given, in far-left, far-right, near-right, near-left order,
 * so a tilted or rotated camera yields a non-rectangular shape.
 */
fun VisibleRegion.toVisiblePolygon(): VisiblePolygon = VisiblePolygon(
    polygonPoints = mutableListOf<MapCoordinatesModel>().apply {
        MapCoordinatesModel(
            latitude = farLeft.latitude, longitude = farLeft.longitude
        ).also { add(it) }.also {
            MapCoordinatesModel(
                latitude = farRight.latitude, longitude = farRight.longitude
            ).also { add(it) }
                .also {
                    MapCoordinatesModel(
                        latitude = nearRight.latitude, longitude = nearRight.longitude
                    ).also { add(it) }
                        .also {
                            MapCoordinatesModel(
                                latitude = nearLeft.latitude,
                                longitude = nearLeft.longitude
                            ).also { add(it) }
                        }
                }
        }
    }

)
