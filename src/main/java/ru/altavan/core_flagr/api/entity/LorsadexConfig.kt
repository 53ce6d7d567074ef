package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * Value of the lorsadex_config feature; LorsadexConfigInfo falls back to disabled.
 */
data class LorsadexConfig(
    @SerializedName(value = "enabled")
    val isEnabled: Boolean
) : FlagrConfigValue
