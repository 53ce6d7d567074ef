/*
 * Booking request body whose JSON keys differ from the Kotlin names, so bikeIdentifier is sent as
 * Identifier and latitude as locationLat.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

class BookingRequest(
    @SerializedName("Identifier")
    val bikeIdentifier: String?,

    @SerializedName("locationLat")
    val latitude: Double?,

    @SerializedName("locationLng")
    val longitude: Double?,

    @SerializedName("referral")
    val referralCode: String?
)
