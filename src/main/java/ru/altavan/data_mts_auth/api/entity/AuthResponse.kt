package ru.altavan.data_mts_auth.api.entity

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys are snake_case; token is tagged "access_token", not "token".
 */
data class AuthResponse(
    @SerializedName("access_token") val token: String?,
    @SerializedName("expires_in") val expiresIn: Int?,
    @SerializedName("refresh_token") val refreshToken: String?
)
