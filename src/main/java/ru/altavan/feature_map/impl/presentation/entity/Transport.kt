/*
 * Presentation model of one transport. Every field except rawIdentifier may be null, parkingId
 * defaults to null, and location reuses the parking response's Location type.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.data_transports.api.entity.ActivityStatus
import ru.altavan.data_transports.api.entity.MapFreeParkingResponse
import ru.altavan.data_transports.api.entity.Type

data class Transport(
    val modelId: String?,
    val batteryPercent: Int?,
    val identifier: String?,
    val parkingId: String? = null,
    val type: Type?,
    val location: MapFreeParkingResponse.Location?,
    val modelImgUrl: String?,
    val modelName: String?,
    val status: ActivityStatus?,
    val rawIdentifier: String
)
