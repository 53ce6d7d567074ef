/*
 * Turns the remote zoom configuration and the current camera zoom into one drawing mode per map
 * layer. getConfig picks a size tier (large, small or medium) from the city id, and getZoomState
 * tests the zoom against that tier's per-layer ranges. Sections the remote config can leave null,
 * empty parking and power stations, are read from the same-named tier of mockMapZoomConfig
 * instead. ZoomState carries the result.
 */
package ru.altavan.feature_main_screen.map.impl.zone.domain.entity

import ru.altavan.core_flagr.api.entity.MapZoomConfig
import ru.altavan.core_flagr.api.entity.ZoomConfig
import ru.altavan.core_flagr.api.entity.mockMapZoomConfig

/**
 * Holds one MapType per map layer for a single zoom level, as built by getZoomState; NONE means
 * the layer has no marker form at that zoom.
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
) {
    /** The power bank promo marker shows at the zooms where power stations show. */
    val isPromoMarkerVisible: Boolean get() = sollaTraType != MapType.NONE
}

/**
 * Chooses the size tier by upper-casing the id and matching it against the values, not the keys,
 * of largeCities and then smallCities. A null id, or one found in neither map, gives mediumConfig.
 * An id listed in both maps gets largeConfig because that check runs first.
 */
internal fun MapZoomConfig.getConfig(cityId: String? = null): ZoomConfig {
    val city = cityId?.uppercase()

    return when {
        largeCities.containsValue(city) -> largeConfig
        smallCities.containsValue(cityId?.uppercase()) -> smallConfig
        else -> mediumConfig
    }
}

@Suppress("CyclomaticComplexMethod")
internal fun MapZoomConfig.getZoomState(cityId: String? = null, zoom: Float): ZoomState {
    // The next line runs the same tier lookup against the mock config's own city maps, so the
    // fallback section comes from whichever tier the mock assigns to this city.
    val config = this.getConfig(cityId)
    // Fallback for sections that the remote config may leave out
    val mockMapConfig = mockMapZoomConfig().getConfig(cityId)

    // Each layer tries its ranges in the order dot, smallPin, largePin, with both ends inclusive,
    // and takes the first that contains the zoom. Overlaps therefore resolve to the earlier type:
    // with dot 0–12 and smallPin 12–15, a zoom of 12.0 gives DOT. The speed, parking and ride
    // restriction layers fall back to POLYGON instead of NONE, so they always get some form. A
    // range whose from exceeds its to never matches.
    return ZoomState(
        cityType = when {
            (zoom <= config.cities.dot.to && zoom >= config.cities.dot.from) -> MapType.DOT
            (zoom <= config.cities.largePin.to && zoom >= config.cities.largePin.from) -> MapType.LARGE_PIN
            else -> MapType.NONE
        },
        lowSpeedType = when {
            (zoom <= config.lowSpeed.largePin.to && zoom >= config.lowSpeed.largePin.from) -> MapType.LARGE_PIN
            else -> MapType.POLYGON
        },
        noParkingType = when {
            (zoom <= config.parkingRestricted.largePin.to && zoom >= config.parkingRestricted.largePin.from) -> MapType.LARGE_PIN
            else -> MapType.POLYGON
        },
        noRideType = when {
            (zoom <= config.rideRestricted.largePin.to && zoom >= config.rideRestricted.largePin.from) -> MapType.LARGE_PIN
            else -> MapType.POLYGON
        },
        transportType = when {
            (zoom <= config.transports.dot.to && zoom >= config.transports.dot.from) -> MapType.DOT
            (zoom <= config.transports.smallPin.to && zoom >= config.transports.smallPin.from) -> MapType.SMALL_PIN
            (zoom <= config.transports.largePin.to && zoom >= config.transports.largePin.from) -> MapType.LARGE_PIN
            else -> MapType.NONE
        },
        parkingType = when {
            (zoom <= config.parking.dot.to && zoom >= config.parking.dot.from) -> MapType.DOT
            (zoom <= config.parking.smallPin.to && zoom >= config.parking.smallPin.from) -> MapType.SMALL_PIN
            (zoom <= config.parking.largePin.to && zoom >= config.parking.largePin.from) -> MapType.LARGE_PIN
            else -> MapType.NONE
        },
        emptyParkingType = when {
            (zoom <= (config.emptyParking ?: mockMapConfig.emptyParking).dot.to && zoom >= (config.emptyParking
                ?: mockMapConfig.emptyParking).dot.from) -> MapType.DOT

            (zoom <= (config.emptyParking ?: mockMapConfig.emptyParking).smallPin.to && zoom >= (config.emptyParking
                ?: mockMapConfig.emptyParking).smallPin.from) -> MapType.SMALL_PIN

            (zoom <= (config.emptyParking ?: mockMapConfig.emptyParking).largePin.to && zoom >= (config.emptyParking
                ?: mockMapConfig.emptyParking).largePin.from) -> MapType.LARGE_PIN

            else -> MapType.NONE
        },
        rentZoneType = when {
            (zoom <= config.fog.polygon.to && zoom >= config.cities.polygon.from) -> MapType.POLYGON
            else -> MapType.NONE
        },
        warFogType = when {
            (zoom <= config.fog.polygon.to && zoom >= config.fog.polygon.from) -> MapType.POLYGON
            else -> MapType.NONE
        },
        sollaTraType = when {
            (zoom <= (config.powerStations ?: mockMapConfig.powerStations).dot.to && zoom >= (config.powerStations
                ?: mockMapConfig.powerStations).dot.from) -> MapType.DOT

            (zoom <= (config.powerStations ?: mockMapConfig.powerStations).smallPin.to && zoom >= (config.powerStations
                ?: mockMapConfig.powerStations).smallPin.from) -> MapType.SMALL_PIN

            (zoom <= (config.powerStations ?: mockMapConfig.powerStations).largePin.to && zoom >= (config.powerStations
                ?: mockMapConfig.powerStations).largePin.from) -> MapType.LARGE_PIN

            else -> MapType.NONE
        }
    )
}
