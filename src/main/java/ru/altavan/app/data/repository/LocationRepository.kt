/*
 * Declares location operations in two kinds: requests that return Single results for zones,
 * cities, place names, distances, directions and name lookups, and local helpers that cache, test
 * and measure coordinates.
 */
package ru.altavan.app.data.repository

import io.reactivex.Single

import ru.altavan.app.data.api.model.CityResponse
import ru.altavan.app.data.api.model.DirectionsResult
import ru.altavan.app.data.api.model.DistanceResult
import ru.altavan.app.data.api.model.LocationByNameResult
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Zone
import ru.altavan.app.data.api.model.ZoneUsesResponse

interface LocationRepository {
    /**
     * Запросы к API
     */
    fun getZonesUses(): Single<ZoneUsesResponse>
    fun getZonesEnds(useZoneId: String): Single<ZoneUsesResponse>
    fun getCities(): Single<CityResponse>

    /**
     * Операции с координатами
     */
    fun getCurrentLocation(): MapCoordinates
    fun cacheLastLocation(userLocation: MapCoordinates)
    fun isZoneContainsLocation(location: MapCoordinates, zone: Zone): Boolean
    /**
     * The fromLocation default calls getCurrentLocation anew on each call; since targetLocation
     * follows it, a caller that relies on the default must pass targetLocation by name.
     */
    fun distanceToLocation(
        fromLocation: MapCoordinates = getCurrentLocation(),
        targetLocation: MapCoordinates
    ): Int

    fun getPlaceName(latitude: Double, longitude: Double, onlyStreet: Boolean): Single<String>
    fun getDistance(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Single<DistanceResult>
    fun getDirections(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double
    ): Single<DirectionsResult>
    fun getFromLocationName(locationName: String): Single<List<LocationByNameResult>>
}
