/*
 * Booking reply that carries one activity, or null when the field is missing.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class BookingResponse(
    @SerializedName("activity")
    val activity: ActivityResponse?
)
