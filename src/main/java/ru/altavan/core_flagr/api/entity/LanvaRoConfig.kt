/*
 * Holds the LanvaRo flag payload; Gson fills each nullable field from the JSON key in its
 * annotation.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class LanvaRoConfig(
    @field:SerializedName("isEnabled")
    val isEnabled: Boolean?,
    @field:SerializedName("idPreset")
    val idPreset: String?,
    @field:SerializedName("type")
    val type: String?,
) : FlagrConfigValue
