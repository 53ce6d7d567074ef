/*
 * Gson-mapped time value that pairs a UTC Date with a difference from now in seconds; either field
 * may be null.
 */
package ru.altavan.data_orders.api.entity.response

import java.util.Date
import com.google.gson.annotations.SerializedName

data class AbsoluteDateTimeResponse(
    @SerializedName("utcValue")
    val utcValue: Date?,
    @SerializedName("differenceFromNowSeconds")
    val differenceFromNowSeconds: Int?,
)
