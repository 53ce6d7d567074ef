/*
 * Converts two transport response types into BikeMarker values, reading the identifier into both
 * id and name.
 */
@file:JvmName("BikeMarkerKt")

package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.data_transport.api.entity.VehicleResponse
import ru.altavan.data_transports.api.entity.MapFreeTransportResponse

/**
 * A null identifier or location gives an empty id and a 0.0, 0.0 position; count keeps its default
 * of one.
 */
fun MapFreeTransportResponse.toBikeMarkerItem() = BikeMarker(
    id = identifier ?: "",
    name = identifier ?: "",
    lat = location?.lat ?: 0.0,
    lng = location?.long ?: 0.0
)

fun VehicleResponse.toBikeMarkerItem() = BikeMarker(
    id = identifier ?: "",
    name = identifier ?: "",
    lat = location?.latitude ?: 0.0,
    lng = location?.longitude ?: 0.0
)
