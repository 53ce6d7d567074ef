package ru.altavan.data_payment.api.entity

import s8.c_2

/**
 * Request body. cardPayType and os are plain strings with no fixed set of values.
 */
data class CloudPaymentsApsRequestBody(
    @c_2("cardPayType") val cardPayType: String?,
    @c_2("url") val url: String?,
    @c_2("os") val os: String?
)
