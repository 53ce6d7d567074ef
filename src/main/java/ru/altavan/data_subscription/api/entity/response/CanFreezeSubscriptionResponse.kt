package ru.altavan.data_subscription.api.entity.response

import s8.c_2

/**
 * A null canFreeze is neither true nor false and needs its own handling.
 */
data class CanFreezeSubscriptionResponse(
    @c_2("canFreeze")val canFreeze: Boolean?,
)
