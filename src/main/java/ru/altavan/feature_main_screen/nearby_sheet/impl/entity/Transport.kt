/*
 * Immutable value describing one vehicle for the nearby sheet; its generated equality, hashCode
 * and copy cover all ten fields.
 */
package ru.altavan.feature_main_screen.nearby_sheet.impl.entity

import app.subscription4.ImageQuality
import app.subscription4.ImageSource
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_transport.api.entity.MapFreeParkingResponse
import ru.altavan.data_transport.api.entity.VehicleResponse

/**
 * Only batteryState, parkingId, location, image and status are nullable; identifier and
 * rawIdentifier are stored separately.
 */
data class Transport(
    val modelId: String,
    val batteryState: ImageQuality?,
    val identifier: String,
    val parkingId: String?,
    val type: TransportType,
    val location: MapFreeParkingResponse.Location?,
    val image: ImageSource?,
    val modelName: String,
    val status: VehicleResponse.ActivityStatus?,
    val rawIdentifier: String
)
