/*
 * Describes one zone as a plain response model, mostly immutable. Every parameter has a default,
 * so an instance built without arguments has empty text and lists, zero counts, false flags and
 * non-null corner coordinates.
 */
package ru.altavan.app.data.api.model

/**
 * Not a data class, so two instances compare by identity. capacity is the only var.
 */
class ZoneUsesEntriesResponse(
    val id: String = "",
    val name: String = "",
    val areaId: String = "",
    val type: ZoneType? = null,
    val center: MapCoordinates = MapCoordinates(),
    val southEast: MapCoordinates? = MapCoordinates(),
    val northWest: MapCoordinates? = MapCoordinates(),
    val endRules: String = "",
    val parkingForModels: List<String> = emptyList(),
    val coordinates: List<MapCoordinates> = emptyList(),
    val imgUrl: String? = null,
    val pinImgUrl: String? = null,
    var capacity: Int? = 0,
    val capacityThreshold: Int? = 0,
    val capacityTransportationCount: Int? = 0,
    val restricted: Boolean = false,
    val description: String? = null,
    val alarmMode: Boolean = false
)
