/*
 * Request body serialized by Gson for profile fields and notification preferences, written under
 * each annotation's JSON key.
 */
package ru.altavan.data_profile.api.entity.request

import com.google.gson.annotations.SerializedName

/**
 * Three properties get different wire names: lastName as surname, promotionNotification as
 * marketingNotification, rideNotification as scooterNotification.
 */
data class ProfileRequestBody(
    @SerializedName("email") val email: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("surname") val lastName: String?,
    @SerializedName("cpf") val cpf: String?,
    @SerializedName("rut") val rut: String?,
    @SerializedName("marketingNotification") val promotionNotification: Boolean?,
    @SerializedName("scooterNotification") val rideNotification: Boolean?,
)
