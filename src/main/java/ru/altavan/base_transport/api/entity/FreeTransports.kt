package ru.altavan.base_transport.api.entity

import ru.altavan.data_transport.api.entity.MapFreeParkingResponse
import ru.altavan.data_transport.api.entity.MapFreeTransportResponse

/**
 * Parkings and free transports shown on the map around a point.
 */
data class FreeTransports(
    val parkings: List<MapFreeParkingResponse>,
    val transports: List<MapFreeTransportResponse>,
)
