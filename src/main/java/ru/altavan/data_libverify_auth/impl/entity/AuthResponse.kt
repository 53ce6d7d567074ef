package ru.altavan.data_libverify_auth.impl.entity

import jg.c_2

/**
 * refreshToken is the only nullable field, so a response without one still builds; token and
 * expiresIn must be present.
 */
internal data class AuthResponse(
    @c_2("access_token")
    val token: String,
    @c_2("expires_in")
    val expiresIn: Int,
    @c_2("refresh_token")
    val refreshToken: String?
)
