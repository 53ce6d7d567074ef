@file:JvmName("VisiblePolygonKt")

package ru.altavan.feature_map.nearby_sheet.api.entity

import com.google.android.gms.maps.model.VisibleRegion
import ru.alneria.sdk.coordinates.GeoRect
import ru.altavan.data_transports.api.entity.MapCoordinatesModel

fun GeoRect.toVisiblePolygon(): VisiblePolygon = VisiblePolygon(
    polygonPoints = mutableListOf<MapCoordinatesModel>().apply {
        MapCoordinatesModel(
            lat = southWestPoint.latitude.value, lon = northEastPoint.longitude.value
        ).also { add(it) }.also {
            MapCoordinatesModel(
                lat = northEastPoint.latitude.value, lon = northEastPoint.longitude.value
            ).also { add(it) }
                .also {
                    MapCoordinatesModel(
                        lat = northEastPoint.latitude.value, lon = southWestPoint.longitude.value
                    ).also { add(it) }
                        .also {
                            MapCoordinatesModel(
                                lat = southWestPoint.latitude.value,
                                lon = southWestPoint.longitude.value
                            ).also { add(it) }
                        }
                }
        }
    }

)

fun VisibleRegion.toVisiblePolygon(): VisiblePolygon = VisiblePolygon(
    polygonPoints = mutableListOf<MapCoordinatesModel>().apply {
        MapCoordinatesModel(
            lat = farLeft.latitude, lon = farLeft.longitude
        ).also { add(it) }.also {
            MapCoordinatesModel(
                lat = farRight.latitude, lon = farRight.longitude
            ).also { add(it) }
                .also {
                    MapCoordinatesModel(
                        lat = nearRight.latitude, lon = nearRight.longitude
                    ).also { add(it) }
                        .also {
                            MapCoordinatesModel(
                                lat = nearLeft.latitude,
                                lon = nearLeft.longitude
                            ).also { add(it) }
                        }
                }
        }
    }

)
