/*
 * Activity states; Gson maps capitalized JSON names such as "Booking" to these constants.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

enum class ActivityStatus {
    @SerializedName("NA") NA,
    @SerializedName("Booking") BOOKING,
    @SerializedName("Ordering") ORDERING,
    @SerializedName("Ordered") ORDERED,
    @SerializedName("Waiting") WAITING,
    @SerializedName("Closing") CLOSING,
    @SerializedName("Unavailable") UNAVAILABLE
}
