/*
 * Holds one nullable availability flag that Gson reads from the JSON key isAvailableHHE.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class SeamlessAuthAvailabilityConfig(
    @field:SerializedName("isAvailableHHE")
    val isAvailable: Boolean?,
) : FlagrConfigValue
