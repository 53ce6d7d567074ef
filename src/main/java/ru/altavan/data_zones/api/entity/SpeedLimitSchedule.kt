/*
 * Gson-mapped schedule entry; all three fields are nullable, so any key missing from the JSON
 * becomes null.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

data class SpeedLimitSchedule(
    @SerializedName("timing")
    val timing: String?,
    @SerializedName("isActive")
    val isActive: Boolean?,
    @SerializedName("speedLimitValue")
    val speedLimitValue: Long?
)
