package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2
import app.subscription4.SubscriptionTier

/**
 * Nullable despite defaults; an explicit null replaces the empty list or false.
 */
data class SubscriptionsCarouselConfig(
    @c_2("subscriptions")
    val subscriptions: List<SubscriptionTier>? = emptyList(),
    @c_2("buyMtsViaLink")
    val buyMtsViaLink: Boolean? = false
) : FlagrConfigValue
