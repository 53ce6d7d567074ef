package ru.altavan.data_zones.api.entity

import s8.c_2

/**
 * Longitude is read from "long", not "lng" as Coordinates uses.
 */
data class Location(
    @c_2("lat") val lat: Double?,
    @c_2("long") val long: Double?
)
