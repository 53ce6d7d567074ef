package ru.altavan.data_sms_auth.api.entity

import s8.c_2

/**
 * Token, expiry and refresh token are all nullable, so any of them may be absent.
 */
data class AuthResponse(
    @c_2("access_token")
    val token: String?,

    @c_2("expires_in")
    val expiresIn: Int?,

    @c_2("refresh_token")
    val refreshToken: String?
)
