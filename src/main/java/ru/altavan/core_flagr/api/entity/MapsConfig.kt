package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName as JsonKey
import ru.altavan.core_flagr.api.FlagrConfigValue

/**
 * Either map choice may be null; the default config leaves both null.
 */
data class MapsConfig(
    @JsonKey("mapsConfig")
    val mapsConfig: MapInfo?,
    @JsonKey("mapsConfigWithoutGoogleService")
    val mapsConfigWithoutGoogleService: MapInfo?
) : FlagrConfigValue {
    data class MapInfo(
        @JsonKey("name")
        val name: String
    )
}
