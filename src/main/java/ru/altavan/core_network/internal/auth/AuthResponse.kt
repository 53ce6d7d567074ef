package ru.altavan.core_network.internal.auth

import qe.c_2

/**
 * Only refreshToken is nullable; token and expiresIn are required.
 */
data class AuthResponse(
    @c_2("access_token")
    val token: String,
    @c_2("expires_in")
    val expiresIn: Int,
    @c_2("refresh_token")
    val refreshToken: String?,
)
