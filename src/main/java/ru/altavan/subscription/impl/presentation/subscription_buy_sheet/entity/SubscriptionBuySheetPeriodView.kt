/*
 * Holds the display strings for one subscription price period; old price, monthly price and
 * discount may be null.
 */
package ru.altavan.subscription.impl.presentation.subscription_buy_sheet.entity

import ru.altavan.core_entities.DurationPeriod

data class SubscriptionBuySheetPeriodView(
    val period: DurationPeriod?,
    val periodText: String,
    val oldPrice: String?,
    val price: String,
    val buttonBuyPriceText: String,
    val oneMonthPrice: String?,
    val discount: String?
)
