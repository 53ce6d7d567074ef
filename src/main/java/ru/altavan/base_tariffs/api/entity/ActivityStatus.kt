/*
 * Gson maps the JSON strings "NA" and "Booking" onto these two constants.
 */
package ru.altavan.base_tariffs.api.entity

import com.google.gson.annotations.SerializedName

enum class ActivityStatus {
    @SerializedName("NA")
    NA,

    @SerializedName("Booking")
    BOOKING
}
