/*
 * Gson-mapped token response: JSON keys access_token, expires_in and refresh_token fill these
 * fields, and the refresh token may be null.
 */
package ru.altavan.data_libverify_auth.impl.entity

import com.google.gson.annotations.SerializedName

internal data class AuthResponse(
    @SerializedName("access_token")
    val token: String,
    @SerializedName("expires_in")
    val expiresIn: Int,
    @SerializedName("refresh_token")
    val refreshToken: String?
)
