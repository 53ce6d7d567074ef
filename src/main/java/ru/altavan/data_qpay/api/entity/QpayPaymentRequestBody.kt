package ru.altavan.data_qpay.api.entity

import s8.c_2

/**
 * Amount is nullable, so a request body can be built without one.
 */
data class QpayPaymentRequestBody(
    @c_2("amount")
    val amount: Int?,
)
