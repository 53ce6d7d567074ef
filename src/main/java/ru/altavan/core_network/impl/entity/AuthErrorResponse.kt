package ru.altavan.core_network.impl.entity

import s8.c_2

/**
 * Both fields are nullable, so either may be absent from the body.
 */
data class AuthErrorResponse(
    @c_2("error")
    val error: String?,
    @c_2("error_description")
    val errorDescription: String?,
)
