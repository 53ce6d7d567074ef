/*
 * Gson-mapped minute pass data: its ids and counts of total and used free minutes, each null when
 * absent.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class MinutePassInfo(
    @SerializedName(value = "customerMinutePassId")
    val customerMinutePassId: String?,

    @SerializedName(value = "totalFreeMinutes")
    val totalFreeMinutes: Int?,

    @SerializedName(value = "minutePassId")
    val minutePassId: String?,

    @SerializedName(value = "usedFreeMinutes")
    val usedFreeMinutes: Int?
)
