/*
 * Activity states that Gson reads from JSON, each bound to its capitalised wire string.
 */
package ru.altavan.data_transports.api.entity

import com.google.gson.annotations.SerializedName

enum class ActivityStatus {

    /**
     * For a string matching none of these values, Gson yields null, not NA.
     */
    @SerializedName(value = "NA")
    NA,

    @SerializedName(value = "Booking")
    BOOKING,

    @SerializedName(value = "Ordering")
    ORDERING,

    @SerializedName(value = "Ordered")
    ORDERED,

    @SerializedName(value = "Waiting")
    WAITING,

    @SerializedName(value = "Closing")
    CLOSING,

    @SerializedName(value = "Unavailable")
    UNAVAILABLE
}
