package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Not a FlagrConfigValue itself; all six zoom levels are non-null Ints without defaults.
 */
data class MapZoomLevelsConfig(
    @JsonKey("map_level_city")
    val mapLevelCity: Int,
    @JsonKey("map_level_district")
    val mapLevelDistrict: Int,
    @JsonKey("map_level_streets")
    val mapLevelStreets: Int,
    @JsonKey("map_level_world")
    val mapLevelWorld: Int,
    @JsonKey("start_map_level")
    val startMapLevel: Int,
    @JsonKey("zoom_city_bubble")
    val zoomCityBubble: Int
)
