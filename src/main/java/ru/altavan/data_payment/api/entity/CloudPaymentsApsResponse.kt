package ru.altavan.data_payment.api.entity

import s8.c_2

/**
 * succeeded is a nullable Boolean, so handle null separately from false.
 */
data class CloudPaymentsApsResponse(
    @c_2("confirmationUrl") val confirmationUrl: String?,
    @c_2("succeeded") val succeeded: Boolean?
)
