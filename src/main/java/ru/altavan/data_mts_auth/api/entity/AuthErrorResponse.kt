package ru.altavan.data_mts_auth.api.entity

import s8.c_2

/**
 * Both fields are nullable; the c_2 key "error_description" differs from errorDescription.
 */
data class AuthErrorResponse(
    @c_2("error") val error: String?,
    @c_2("error_description") val errorDescription: String?
)
