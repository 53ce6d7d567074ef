package ru.altavan.data_vehicle_feedback.api.entity

import s8.c_2

data class VehicleFeedBackResponse(
    @c_2("vehicleOverallRating")
    val vehicleOverallRating: VehicleOverallRatingResponse?,
    @c_2("availableOptions")
    val availableOptions: List<AvailableOptionResponse>?
) {
    data class VehicleOverallRatingResponse(
        @c_2("key")
        val key: VehicleOverallRatingKeyResponse?,
        @c_2("value")
        val value: String?
    )

    enum class VehicleOverallRatingKeyResponse {
        /**
         * The annotation strings carry the VEHICLE_FEEDBACK_RATING prefix, not the constant names;
         * renaming a constant leaves its string unchanged.
         */
        @c_2("VEHICLE_FEEDBACK_RATING.BAD")
        OVERALL_RATING_BAD,
        @c_2("VEHICLE_FEEDBACK_RATING.NORMAL")
        OVERALL_RATING_NORMAL,
        @c_2("VEHICLE_FEEDBACK_RATING.GOOD")
        OVERALL_RATING_GOOD
    }

    /**
     * Option keys stay plain strings here, unlike the rating key enum.
     */
    data class AvailableOptionResponse(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: String?
    )
}
