package ru.altavan.data_zones.api.entity

import json.FieldName

/**
 * JSON keys are "lat" and "lng"; either coordinate may be null.
 */
data class MapCoordinatesResponse(
    @field:FieldName("lat")
    var latitude: Double?,

    @field:FieldName("lng")
    var longitude: Double?
)
