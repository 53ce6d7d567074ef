package ru.altavan.data_pix_payment.impl.entity

import s8.c_2

/**
 * The only field is nullable, so a request may carry no action.
 */
data class PixConfirmVerificationRequest(
        @c_2("action")
        val action: String?,
)
