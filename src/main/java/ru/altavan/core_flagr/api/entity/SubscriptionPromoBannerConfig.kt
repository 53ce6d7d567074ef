package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Each field is nullable; the default instance leaves all three unset.
 */
data class SubscriptionPromoBannerConfig(
    @c_2("amount_shows")
    val amountShows: Int?,
    @c_2("subscription")
    val subscriptionType: String?,
    @c_2("season")
    val season: String?
) : FlagrConfigValue
