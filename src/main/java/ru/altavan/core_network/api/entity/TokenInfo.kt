package ru.altavan.core_network.api.entity

import s8.c_2

/**
 * Keys use snake_case, unlike the camelCase property names; every field is nullable.
 */
data class TokenInfo(
    @c_2("access_token")
    val accessToken: String?,
    @c_2("expires_in")
    val expiresIn: Int?,
    @c_2("refresh_token")
    val refreshToken: String?
)
