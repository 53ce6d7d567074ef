/*
 * Holds the token endpoint's reply, mapping snake_case JSON keys onto properties; refreshToken may
 * be absent.
 */
package ru.altavan.data_libverify_auth.internal.entity

import com.google.gson.annotations.SerializedName

internal data class AuthResponse(
    @SerializedName("access_token")
    val token: String,
    @SerializedName("expires_in")
    val expiresIn: Int,
    @SerializedName("refresh_token")
    val refreshToken: String?,
)
