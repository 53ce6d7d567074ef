/*
 * Describes a named zone with an optional speed limit, a center point, a list of boundary points
 * and a limit schedule, all filled by Gson.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The property speedLimitSchedule reads the JSON key "schedule", so renaming the property keeps
 * parsing working but changing the annotation does not.
 */
data class Data(
    @SerializedName("id")
    val id: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("speedLimitValue")
    val speedLimitValue: Long?,

    @SerializedName("center")
    val center: GeneralZonesResponse.Coordinates?,

    @SerializedName("coordinates")
    val coordinates: List<GeneralZonesResponse.Coordinates>?,

    @SerializedName("schedule")
    val speedLimitSchedule: List<SpeedLimitSchedule>?
)
