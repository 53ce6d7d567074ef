package ru.altavan.data_sms_auth.impl.entity

import s8.c_2

/**
 * Both fields are nullable, so callers must handle a missing error or description.
 */
data class AuthErrorResponse(
    @c_2("error")
    val error: String?,
    @c_2("error_description")
    val errorDescription: String?,
)
