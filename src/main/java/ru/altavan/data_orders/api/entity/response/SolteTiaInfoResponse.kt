/*
 * Gson-mapped solteTia entry with its id, name, free minutes count and free-time end, which is
 * kept as a raw string rather than a Date.
 */
package ru.altavan.data_orders.api.entity.response

import com.google.gson.annotations.SerializedName

data class SolteTiaInfoResponse(
    @SerializedName("solteTiaId")
    val solteTiaId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("freeMinutes")
    val freeMinutes: Long?,
    @SerializedName("endFreeTime")
    val endFreeTime: String?,
)
