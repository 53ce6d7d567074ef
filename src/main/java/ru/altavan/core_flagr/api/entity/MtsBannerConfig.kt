/*
 * Holds a banner switch and its redirect URL, read by Gson from a flag's JSON.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

/**
 * Both fields have defaults, false and empty, so MtsBannerConfig() builds a disabled banner.
 */
data class MtsBannerConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean? = false,
    @SerializedName("redirectUrl")
    val redirectUrl: String? = ""
) : FlagrConfigValue
