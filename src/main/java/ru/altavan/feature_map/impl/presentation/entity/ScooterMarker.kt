/*
 * Scooter map marker plus two mappers from different transport responses. Missing fields become an
 * empty string, a zero coordinate or zero battery.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.feature_main_screen.map.impl.presentation.entity.VehicleMarker

import ru.altavan.data_transport.api.entity.VehicleResponse
import ru.altavan.data_transports.api.entity.MapFreeTransportResponse

data class ScooterMarker(
    override val id: String = "",
    override val lat: Double = 0.0,
    override val lng: Double = 0.0,
    override val count: Int = 1,
    val batteryPercent: Int = 0,
    val name: String = "",
) : VehicleMarker

/**
 * The identifier fills both id and name, and count keeps its default of 1.
 */
fun MapFreeTransportResponse.toScooterMarkerItem() = ScooterMarker(
    id = identifier ?: "",
    lat = location?.lat ?: 0.0,
    lng = location?.long ?: 0.0,
    batteryPercent = batteryPercent ?: 0,
    name = identifier ?: ""
)

/**
 * Battery comes from charge._batteryPercent via toInt. A null at any step gives 0.
 */
fun VehicleResponse.toScooterMarkerItem() = ScooterMarker(
    id = identifier ?: "",
    lat = location?.latitude ?: 0.0,
    lng = location?.longitude ?: 0.0,
    batteryPercent = charge?._batteryPercent?.toInt() ?: 0,
    name = identifier ?: ""
)
