/*
 * Gson model of a vehicle feedback response: an overall rating and the list of options the user
 * may pick. Each rating pairs an enum key with a text value, and each option is a key/value string
 * pair.
 */
package ru.altavan.data_vehicle_feedback.api.entity

import com.google.gson.annotations.SerializedName

data class VehicleFeedBackResponse(
    @SerializedName("vehicleOverallRating")
    val vehicleOverallRating: VehicleOverallRatingResponse?,
    @SerializedName("availableOptions")
    val availableOptions: List<AvailableOptionResponse>?
) {
    data class VehicleOverallRatingResponse(
        @SerializedName("key")
        val key: VehicleOverallRatingKeyResponse?,
        @SerializedName("value")
        val value: String?
    )

    /**
     * Gson matches the dotted JSON strings, such as VEHICLE_FEEDBACK_RATING.GOOD, to these
     * constants.
     */
    enum class VehicleOverallRatingKeyResponse {
        @SerializedName("VEHICLE_FEEDBACK_RATING.BAD")
        OVERALL_RATING_BAD,
        @SerializedName("VEHICLE_FEEDBACK_RATING.NORMAL")
        OVERALL_RATING_NORMAL,
        @SerializedName("VEHICLE_FEEDBACK_RATING.GOOD")
        OVERALL_RATING_GOOD
    }

    /**
     * Both fields are nullable, so a missing key or label stays null.
     */
    data class AvailableOptionResponse(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: String?
    )
}
