package ru.altavan.feature_map.impl.presentation.entity

/**
 * Holds one MapType per map layer, so each layer is set separately.
 */
data class ZoomState
    (
    val cityType: MapType,
    val lowSpeedType: MapType,
    val noParkingType: MapType,
    val noRideType: MapType,
    val rentZoneType: MapType,
    val warFogType: MapType,
    val transportType: MapType,
    val parkingType: MapType,
    val sollaTraType: MapType,
    val emptyParkingType: MapType
)
