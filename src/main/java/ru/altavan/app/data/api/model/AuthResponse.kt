/*
 * Gson fills these from the server's snake_case JSON keys, and the refresh token may be absent, so
 * it is nullable.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("access_token")
    val token: String,

    @SerializedName("expires_in")
    val expiresIn: Int,

    @SerializedName("refresh_token")
    val refreshToken: String?
)
