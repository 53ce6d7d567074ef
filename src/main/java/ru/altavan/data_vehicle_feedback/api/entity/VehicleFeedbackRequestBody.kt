/*
 * Gson request body sending a user's feedback on a vehicle in an order, with rating, chosen
 * options and free-text comment.
 */
package ru.altavan.data_vehicle_feedback.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable.
 */
data class VehicleFeedbackRequestBody(
        @SerializedName("orderId")
        val orderId: String?,
        @SerializedName("vehicleId")
        val vehicleId: String?,
        @SerializedName("vehicleType")
        val vehicleType: String?,
        @SerializedName("vehicleOverallRating")
        val vehicleOverallRating: String?,
        @SerializedName("selectedOptions")
        val selectedOptions: List<String>?,
        @SerializedName("customComment")
        val customComment: String?
)
