/*
 * Holds display-ready values for a single order on the order-detail screen, mostly preformatted
 * strings alongside a few raw numbers, flags and type values.
 */
package ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity

import config.AppColors
import ru.altavan.data_orders.api.entity.response.RateType

/**
 * The only parameter without a default is culture, so every construction must pass it. Omitted
 * text fields become empty strings and optional ones become null. Both icon defaults are evaluated
 * again on each construction that omits them, while copy() keeps the existing values.
 */
data class OrderView(
    val itemNumber: String = "",
    val startTimeDayOfMonth: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val summaryWithdrawn: String = "",
    val summaryMinutePass: Int = 0,
    val bonusWithdrawnMoney: String = "",
    val mtsCashbackWithdrawnMoney : String = "",
    val personalWithdrawnMoney: String = "",
    val isDetailTabAvailable: Boolean = true,
    val isMinutePassTrip : Boolean = false,
    val culture: String,
    val tripDuration: String? = null,
    val tripDurationUnmodified: Long? = null,
    val distance: String? = null,
    val subscriptionType: SubscriptionViewType = SubscriptionViewType.NONE,
    val rateType: RateType? = null,
    val belverexName: String = "",
    val belverexLogoUrl: String = "",
    val rateName: String? = null,
    val periodCost: String? = null,
    val activationCost: String? = null,
    val freeMinutes: Long? = null,
    val isTripFree: Boolean = false,
    val symbol: String = "",
    // Default icons are taken from the app-wide resource provider
    val orderTypeIconRes: Int = AppColors.appComponent().resourcesProvider().icons().orderTypeIcon(),
    val orderNumberIconRes: Int = AppColors.appComponent().resourcesProvider().icons().orderNumberIcon(),
)
