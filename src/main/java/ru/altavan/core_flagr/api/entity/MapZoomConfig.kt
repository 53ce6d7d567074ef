/*
 * Zoom flag value with two city lists and three zoom presets; getConfig picks one preset for a
 * given city id.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class MapZoomConfig(
    @SerializedName("small_cities")
    val smallCities: Map<String, String>,
    @SerializedName("large_cities")
    val largeCities: Map<String, String>,
    @SerializedName("large")
    val largeConfig: ZoomConfig,
    @SerializedName("medium")
    val mediumConfig: ZoomConfig,
    @SerializedName("small")
    val smallConfig: ZoomConfig
) : FlagrConfigValue {

    // Picks the zoom preset by the city's group; cities in neither group get the medium one.
    fun getConfig(cityId: String? = null): ZoomConfig =
        cityId?.uppercase().let {
            // Compares against the maps' values, not their keys, after upper-casing: "msk" matches
            // only a stored "MSK"; a null id matches nothing and gets the medium preset.
            when {
                // This is checked first, so a city listed in both maps gets the large preset.
                largeCities.containsValue(it) -> largeConfig
                smallCities.containsValue(it) -> smallConfig
                else -> mediumConfig
            }
        }
}
