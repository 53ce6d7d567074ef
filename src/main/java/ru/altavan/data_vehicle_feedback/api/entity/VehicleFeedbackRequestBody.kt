package ru.altavan.data_vehicle_feedback.api.entity

import s8.c_2

/**
 * Rating and options go out as plain strings, unlike the enum used in the response.
 */
data class VehicleFeedbackRequestBody(
        @c_2("orderId")
        val orderId: String?,
        @c_2("vehicleId")
        val vehicleId: String?,
        @c_2("vehicleType")
        val vehicleType: String?,
        @c_2("vehicleOverallRating")
        val vehicleOverallRating: String?,
        @c_2("selectedOptions")
        val selectedOptions: List<String>?,
        @c_2("customComment")
        val customComment: String?
)
