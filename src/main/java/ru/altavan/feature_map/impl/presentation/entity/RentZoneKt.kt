/*
 * Converts rent-zone responses into RentZone, applying one shared status to every zone in a list.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.data_zones.api.entity.RentZonesResponse
import ru.altavan.data_zones.api.entity.UseZonesResponse

fun RentZonesResponse.RentZone.toZone(status: UseZonesResponse.UseZone.Status?): RentZone {
    val cityStatus = when (status) {
        UseZonesResponse.UseZone.Status.FROZEN -> RentZone.CityStatus.FROZEN
        UseZonesResponse.UseZone.Status.AVAILABLE -> RentZone.CityStatus.AVAILABLE
        // A missing status counts as available.
        null -> RentZone.CityStatus.AVAILABLE
    }
    // A null id becomes empty and null coordinates become an empty list. A null point or part
    // becomes 0.0.
    return RentZone(
        id = id.orEmpty(),
        title = name,
        cityStatus = cityStatus,
        points = coordinates?.map { LatLng(latitude = it?.latitude ?: 0.0, longitude = it?.longitude ?: 0.0) } ?: listOf())
}

fun List<RentZonesResponse.RentZone>.toZones(status: UseZonesResponse.UseZone.Status?) =
    map { it.toZone(status) }
