/*
 * Lists activity states that Gson reads from JSON, with each constant tied to its exact string in
 * the payload.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

enum class ActivityStatus {
    /**
     * Matching is case-sensitive, and under Gson's enum adapter a string that matches none of
     * these names becomes null.
     */
    @SerializedName("NA")
    NA,

    @SerializedName("Booking")
    BOOKING,

    @SerializedName("Ordering")
    ORDERING,

    @SerializedName("Ordered")
    ORDERED,

    @SerializedName("Waiting")
    WAITING,

    @SerializedName("Closing")
    CLOSING,

    @SerializedName("Unavailable")
    UNAVAILABLE,
}
