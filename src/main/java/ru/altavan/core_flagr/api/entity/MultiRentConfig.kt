/*
 * Holds the multirent settings that Gson reads from the "isEnabled" and "maxActivityCount" JSON
 * keys; both fields are nullable.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_flagr.api.FlagrConfigValue

data class MultiRentConfig(
    @SerializedName("isEnabled")
    val isEnabled: Boolean? = false,
    @SerializedName("maxActivityCount")
    val maxActivityCount: Int? = null,
) : FlagrConfigValue
