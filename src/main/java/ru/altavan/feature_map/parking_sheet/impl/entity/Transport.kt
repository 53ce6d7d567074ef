/*
 * Immutable value for one transport in the parking sheet, and the element type of ParkingView's
 * scooter and bike lists.
 */
package ru.altavan.feature_map.parking_sheet.impl.entity

import ru.altavan.data_transports.api.entity.ActivityStatus
import ru.altavan.data_transports.api.entity.MapFreeParkingResponse
import ru.altavan.data_transports.api.entity.Type

/**
 * Every field except rawIdentifier is nullable, so readers must handle absent data; parkingId
 * alone has a default, null.
 */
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
