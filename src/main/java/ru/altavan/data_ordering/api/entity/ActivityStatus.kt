/*
 * Lists the activity states; each SerializedName sets the JSON spelling Gson reads and writes, so
 * ORDERING appears as Ordering in JSON.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

enum class ActivityStatus {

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
    UNAVAILABLE

}
