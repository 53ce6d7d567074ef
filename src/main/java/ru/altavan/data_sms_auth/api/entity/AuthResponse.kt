/*
 * Gson model of a token reply that maps snake_case keys such as access_token onto camelCase
 * fields, any of which may be null.
 */
package ru.altavan.data_sms_auth.api.entity

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("access_token")
    val token: String?,

    @SerializedName("expires_in")
    val expiresIn: Int?,

    @SerializedName("refresh_token")
    val refreshToken: String?
)
