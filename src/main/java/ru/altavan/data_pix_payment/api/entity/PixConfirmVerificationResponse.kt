package ru.altavan.data_pix_payment.api.entity

import s8.c_2

/**
 * succeeded is nullable, so null must be handled apart from false.
 */
data class PixConfirmVerificationResponse(
    @c_2("message")
    val message: String?,
    @c_2("succeeded")
    val succeeded: Boolean?
)
