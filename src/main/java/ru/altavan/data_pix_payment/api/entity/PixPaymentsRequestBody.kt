package ru.altavan.data_pix_payment.api.entity

import s8.c_2

/**
 * amount is an Int and may be null; no range is checked here.
 */
data class PixPaymentsRequestBody(
    @c_2("amount")
    val amount: Int?
)
