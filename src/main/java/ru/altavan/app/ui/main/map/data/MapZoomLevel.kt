/*
 * Gson-mapped map zoom levels for city, district, street and world views, plus a starting level
 * and a city-bubble zoom; only the city level may be null.
 */
package ru.altavan.app.ui.main.map.data

import com.google.gson.annotations.SerializedName

data class MapZoomLevel(
    @SerializedName("map_level_city")
    val mapLevelCity: Int?,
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
