/*
 * Immutable value holding one vehicle's model, identifiers, type, map location, optional image,
 * optional activity status and an optional parking id; equality and copying come from the data
 * class.
 */
package ru.altavan.feature_main_screen.parking_sheet.impl.entity

import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.data_transport.api.entity.MapFreeParkingResponse
import ru.altavan.data_transport.api.entity.VehicleResponse
import app.subscription4.ImageQuality
import app.subscription4.ImageSource

/**
 * parkingId defaults to null, so callers may leave it out.
 */
data class Transport(
    val modelId: String,
    val batteryState: ImageQuality?,
    val identifier: String,
    val parkingId: String? = null,
    val type: TransportType,
    val location: MapFreeParkingResponse.Location,
    val image: ImageSource?,
    val modelName: String,
    val status: VehicleResponse.ActivityStatus?,
    val rawIdentifier: String
)
