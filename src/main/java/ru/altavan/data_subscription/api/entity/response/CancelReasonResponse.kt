package ru.altavan.data_subscription.api.entity.response

import s8.c_2

/**
 * reasons can be null or empty, and both need handling.
 */
data class CancelReasonResponse(
    @c_2("reasons") val reasons: List<CancelReason>?,
)
