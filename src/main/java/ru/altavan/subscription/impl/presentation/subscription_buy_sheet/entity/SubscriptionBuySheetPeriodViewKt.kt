/*
 * Maps a price period from the available-subscriptions response into a
 * SubscriptionBuySheetPeriodView made of localized strings. toView is the entry point, and each
 * private helper builds one field from the same Context, either by picking a string for the Period
 * value or by formatting prices. A missing price becomes an empty string, while a missing old
 * price, monthly price or discount leaves its field null.
 */
@file:JvmName("SubscriptionBuySheetPeriodViewKt")

package ru.altavan.subscription.impl.presentation.subscription_buy_sheet.entity

import android.content.Context

import je0.m

import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse

fun AvailableSubscriptionsResponse.Subscription.PricePeriod.toView(context: Context): SubscriptionBuySheetPeriodView =
    SubscriptionBuySheetPeriodView(
        period = period,
        periodText = getPeriodText(period, context),
        oldPrice = oldPrice?.valueFormatted,
        price = price?.valueFormatted ?: "",
        buttonBuyPriceText = getButtonBuyPriceText(context),
        oneMonthPrice = getOneMonthPrice(context),
        discount = getDiscountText(context),
    )

private fun AvailableSubscriptionsResponse.Subscription.PricePeriod.getOneMonthPrice(context: Context): String? =
    this.priceMonth?.run { valueFormatted + " / " + context.getString(m.U3) }

private fun AvailableSubscriptionsResponse.Subscription.PricePeriod.getDiscountText(context: Context): String? =
    this.discount?.run { context.getString(m.a4, this) }

private fun getPeriodShortText(
    period: AvailableSubscriptionsResponse.Subscription.PricePeriod.Period?,
    context: Context
): String {
    // Short label used only for the buy button text; null or any other Period gives an empty
    // label.
    return when (period) {
        AvailableSubscriptionsResponse.Subscription.PricePeriod.Period.MONTH -> context.getString(m.V3)
        AvailableSubscriptionsResponse.Subscription.PricePeriod.Period.THREE_MONTH -> context.getString(m.X3)
        AvailableSubscriptionsResponse.Subscription.PricePeriod.Period.HALF_YEAR -> context.getString(m.Z3)
        AvailableSubscriptionsResponse.Subscription.PricePeriod.Period.YEAR -> context.getString(m.b4)
        else -> ""
    }
}

private fun getPeriodText(
    period: AvailableSubscriptionsResponse.Subscription.PricePeriod.Period?,
    context: Context
): String {
    // Longer label for periodText, using different resources from the short label for each Period;
    // null or other values give "".
    return when (period) {
        AvailableSubscriptionsResponse.Subscription.PricePeriod.Period.MONTH -> context.getString(m.n3)
        AvailableSubscriptionsResponse.Subscription.PricePeriod.Period.THREE_MONTH -> context.getString(m.W3)
        AvailableSubscriptionsResponse.Subscription.PricePeriod.Period.HALF_YEAR -> context.getString(m.Y3)
        AvailableSubscriptionsResponse.Subscription.PricePeriod.Period.YEAR -> context.getString(m.o3)
        else -> ""
    }
}

/**
 * With both price and period null, the result is just " / ".
 */
private fun AvailableSubscriptionsResponse.Subscription.PricePeriod.getButtonBuyPriceText(context: Context): String =
    (price?.valueFormatted ?: "") + " / " + getPeriodShortText(this.period, context)
