/*
 * Flag value with two optional map entries, read from the "mapsConfig" and
 * "mapsConfigWithoutGoogleService" keys.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class MapsConfig(
    @SerializedName("mapsConfig")
    val mapsConfig: MapInfo?,
    @SerializedName("mapsConfigWithoutGoogleService")
    val mapsConfigWithoutGoogleService: MapInfo?
) : FlagrConfigValue {
    /**
     * Either entry may be null, but an entry that is present holds a non-null name.
     */
    data class MapInfo(
        @SerializedName("name")
        val name: String
    )
}
