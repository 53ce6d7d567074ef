/*
 * Gson model mapping the access_token, expires_in and refresh_token JSON fields, each nullable
 * when absent.
 */
package ru.altavan.core_network.api.entity

import com.google.gson.annotations.SerializedName

data class TokenInfo(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("expires_in")
    val expiresIn: Int?,
    @SerializedName("refresh_token")
    val refreshToken: String?
)
