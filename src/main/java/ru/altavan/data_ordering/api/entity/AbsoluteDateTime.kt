/*
 * Holds one moment both as a UTC Date and as a number of seconds relative to now.
 */
package ru.altavan.data_ordering.api.entity

import java.util.Date
import com.google.gson.annotations.SerializedName

data class AbsoluteDateTime(
    @SerializedName("utcValue")
    val utcValue: Date? = null,

    @SerializedName("differenceFromNowSeconds")
    val differenceFromNowSeconds: Int?
)
