package ru.altavan.data_mts_auth.api.entity

import s8.c_2

/**
 * Carries only the authorization code, which is nullable and may be null.
 */
data class MtsIdConnectionRequestBody(
    @c_2("authorizationCode") val authorizationCode: String?,
)
