/*
 * Immutable value describing one transport vehicle for the nearby sheet; as a data class it is
 * compared, hashed and copied field by field.
 */
package ru.altavan.feature_map.nearby_sheet.impl.entity

import ru.altavan.data_transports.api.entity.ActivityStatus
import ru.altavan.data_transports.api.entity.MapFreeParkingResponse
import ru.altavan.data_transports.api.entity.Type

/**
 * Only rawIdentifier must be non-null; parkingId defaults to null, so callers may leave it out.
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
