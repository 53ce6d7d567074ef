/*
 * Gson response for one zone: geometry, bounding corners, models allowed to park, capacity
 * settings, and restriction, alarm and speed-limit flags.
 */
package ru.altavan.app.data.api.model

/**
 * Not a data class, so instances compare by identity; the capacity values default to 0 while
 * speedLimitValue defaults to null.
 */
class ZoneEntriesResponse(
    val id: String = "",
    val name: String = "",
    val areaId: String = "",
    val type: ZoneType? = null,
    val center: MapCoordinates = MapCoordinates(),
    val southEast: MapCoordinates? = MapCoordinates(),
    val northWest: MapCoordinates? = MapCoordinates(),
    val endRule: EndRulesEntriesResponse? = null,
    val parkingForModels: List<String> = emptyList(),
    val coordinates: List<MapCoordinates> = emptyList(),
    val imgUrl: String? = null,
    val pinImgUrl: String? = null,
    val capacity: Int? = 0,
    val capacityThreshold: Int? = 0,
    val capacityTransportationCount: Int? = 0,
    val restricted: Boolean = false,
    val description: String? = null,
    val alarmMode: Boolean = false,
    val speedLimitMode: Boolean = false,
    val speedLimitValue: Int? = null
)
