package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Zoom ranges of one city size: for each map layer, the zooms at which it is drawn as dots, small
 * pins, large pins or polygons. Both ends of a range are inclusive.
 */
data class ZoomConfig(
    @SerializedName("cities") val cities: ZoomLevels,
    @SerializedName("transports") val transports: ZoomLevels,
    @SerializedName("parking") val parking: ZoomLevels,
    @SerializedName("empty_parking") val emptyParking: ZoomLevels,
    @SerializedName("power_stations") val powerStations: ZoomLevels,
    @SerializedName("low_speed") val lowSpeed: ZoomLevels,
    @SerializedName("parking_restricted") val parkingRestricted: ZoomLevels,
    @SerializedName("ride_restricted") val rideRestricted: ZoomLevels,
    @SerializedName("fog") val fog: ZoomLevels,
)

/**
 * A layer's ranges; a layer that is never drawn in a form gets [ZoomRange.NEVER] for it.
 */
data class ZoomLevels(
    @SerializedName("dot") val dot: ZoomRange = ZoomRange.NEVER,
    @SerializedName("small_pin") val smallPin: ZoomRange = ZoomRange.NEVER,
    @SerializedName("large_pin") val largePin: ZoomRange = ZoomRange.NEVER,
    @SerializedName("polygon") val polygon: ZoomRange = ZoomRange.NEVER,
    /** From this zoom on, markers of out-of-order stations are shown too (power stations). */
    @SerializedName("disabled_from") val disabledFrom: Int? = null,
)

data class ZoomRange(
    @SerializedName("from") val from: Float,
    @SerializedName("to") val to: Float,
) {
    companion object {
        /** Above the largest zoom of the maps, so no zoom falls into it. */
        val NEVER = ZoomRange(from = 100f, to = 100f)
    }
}

private const val MAX_ZOOM = 21

private fun range(from: Int, to: Int) = ZoomRange(from.toFloat(), to.toFloat())

// Small cities are seen whole at a closer zoom than large ones, so each of their layers starts
// one step later; large cities start one step earlier.
private fun zoomConfig(shift: Int) = ZoomConfig(
    cities = ZoomLevels(
        dot = range(0, 6 + shift),
        largePin = range(7 + shift, 10 + shift),
        polygon = range(11 + shift, MAX_ZOOM),
    ),
    transports = ZoomLevels(
        dot = range(12 + shift, 13 + shift),
        smallPin = range(14 + shift, 15 + shift),
        largePin = range(16 + shift, MAX_ZOOM),
    ),
    parking = ZoomLevels(
        dot = range(12 + shift, 13 + shift),
        smallPin = range(14 + shift, 15 + shift),
        largePin = range(16 + shift, MAX_ZOOM),
    ),
    emptyParking = ZoomLevels(
        dot = range(14 + shift, 15 + shift),
        smallPin = range(16 + shift, 16 + shift),
        largePin = range(17 + shift, MAX_ZOOM),
    ),
    powerStations = ZoomLevels(
        dot = range(12 + shift, 13 + shift),
        smallPin = range(14 + shift, 15 + shift),
        largePin = range(16 + shift, MAX_ZOOM),
    ),
    lowSpeed = ZoomLevels(largePin = range(11 + shift, 12 + shift), polygon = range(13 + shift, MAX_ZOOM)),
    parkingRestricted = ZoomLevels(largePin = range(11 + shift, 12 + shift), polygon = range(13 + shift, MAX_ZOOM)),
    rideRestricted = ZoomLevels(largePin = range(11 + shift, 12 + shift), polygon = range(13 + shift, MAX_ZOOM)),
    fog = ZoomLevels(polygon = range(11 + shift, MAX_ZOOM)),
)

/**
 * The built-in zoom config: used while the remote flag is missing or broken, and for the
 * sections that the remote config leaves out.
 */
fun mockMapZoomConfig(): MapZoomConfig = MapZoomConfig(
    smallCities = emptyMap(),
    largeCities = emptyMap(),
    largeConfig = zoomConfig(shift = -1),
    mediumConfig = zoomConfig(shift = 0),
    smallConfig = zoomConfig(shift = 1),
)
