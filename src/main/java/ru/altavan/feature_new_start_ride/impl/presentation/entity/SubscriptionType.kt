package ru.altavan.feature_new_start_ride.impl.presentation.entity

import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.StringIds

/**
 * Both ids default to null. Belverex has no icon, and None has neither id.
 */
sealed class SubscriptionType(
    val iconId: Int? = null,
    val priceColorId: Int? = null,
) {
    data object Plus : SubscriptionType(DrawableIds.plusIcon, StringIds.plusPrice)

    /**
     * Boost uses the same price color as Belverex. Its icon is fixed when the object is first
     * initialised.
     */
    data object Boost : SubscriptionType(DesignSystem.instance.theme.icons.boost, StringIds.subscriptionPrice)

    data object Mts : SubscriptionType(DrawableIds.mtsIcon, StringIds.mtsPrice)

    data object Belverex : SubscriptionType(priceColorId = StringIds.subscriptionPrice)

    data object Daily : SubscriptionType(DrawableIds.dailyIcon, StringIds.dailyPrice)

    data object None : SubscriptionType()
}
