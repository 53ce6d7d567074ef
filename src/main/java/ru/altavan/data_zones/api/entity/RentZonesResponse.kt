package ru.altavan.data_zones.api.entity

import json.FieldName

/**
 * The "succeeded" flag and "data" are separate nullable fields; zone entries and their coordinates
 * may contain nulls.
 */
data class RentZonesResponse(
    @field:FieldName("data")
    val entries: List<RentZone?>?,

    @field:FieldName("succeeded")
    val succeeded: Boolean?
) {
    data class RentZone(
        @field:FieldName("id")
        val id: String?,

        @field:FieldName("name")
        val name: String?,

        @field:FieldName("center")
        val center: MapCoordinatesResponse?,

        @field:FieldName("coordinates")
        val coordinates: List<MapCoordinatesResponse?>?
    )
}
