package ru.altavan.data_mts_auth.api.entity

import s8.c_2

/**
 * The c_2 keys are snake_case; token is tagged "access_token", not "token".
 */
data class AuthResponse(
    @c_2("access_token") val token: String?,
    @c_2("expires_in") val expiresIn: Int?,
    @c_2("refresh_token") val refreshToken: String?
)
