/*
 * Gson-mapped set of six integer map zoom levels, from city to world plus a start level and a
 * city-bubble zoom; it does not implement FlagrConfigValue.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

data class MapZoomLevelsConfig(
    @SerializedName("map_level_city")
    val mapLevelCity: Int,
    @SerializedName("map_level_district")
    val mapLevelDistrict: Int,
    @SerializedName("map_level_streets")
    val mapLevelStreets: Int,
    @SerializedName("map_level_world")
    val mapLevelWorld: Int,
    @SerializedName("start_map_level")
    val startMapLevel: Int,
    @SerializedName("zoom_city_bubble")
    val zoomCityBubble: Int
)
