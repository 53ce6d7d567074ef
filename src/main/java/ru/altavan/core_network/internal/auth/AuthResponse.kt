/*
 * Success body of the token endpoint; @SerializedName maps the snake_case keys, and only
 * refreshToken is nullable.
 */
package ru.altavan.core_network.internal.auth

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("access_token")
    val token: String,
    @SerializedName("expires_in")
    val expiresIn: Int,
    @SerializedName("refresh_token")
    val refreshToken: String?,
)
