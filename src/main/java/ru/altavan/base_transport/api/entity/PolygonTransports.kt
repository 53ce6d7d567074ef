package ru.altavan.base_transport.api.entity

import ru.altavan.data_transport.api.entity.PolygonTransportResponse

/**
 * Transports found inside a polygon, with the errors the server reported for the request.
 */
data class PolygonTransports(
    val entries: List<PolygonTransportResponse>,
    val errors: List<String>,
)
