package ru.altavan.data_payment.api.entity

import s8.c_2

/**
 * Each value is nullable, so check sessionId and both return URLs before use.
 */
data class MtsPaySessionResponse(
    @c_2("sessionId") val sessionId: String?,
    @c_2("successReturnUrl") val successReturnUrl: String?,
    @c_2("failReturnUrl") val failReturnUrl: String?
)
