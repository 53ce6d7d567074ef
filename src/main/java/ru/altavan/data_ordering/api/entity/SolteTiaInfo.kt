/*
 * Gson-decoded record of an id, a name, free minutes and an end time, all nullable; endFreeTime is
 * parsed using Gson's date settings.
 */
package ru.altavan.data_ordering.api.entity

import java.util.Date
import com.google.gson.annotations.SerializedName

data class SolteTiaInfo(
    @SerializedName("solteTiaId")
    val solteTiaId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("freeMinutes")
    val freeMinutes: Int?,
    @SerializedName("endFreeTime")
    val endFreeTime: Date?
)
