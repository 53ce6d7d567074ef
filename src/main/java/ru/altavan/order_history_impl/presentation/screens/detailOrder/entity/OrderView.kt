/*
 * Holds the already formatted values that an order's detail screen shows, as an immutable data
 * class whose fields are mostly display strings.
 */
package ru.altavan.order_history_impl.presentation.screens.detailOrder.entity

import androidx.annotation.DrawableRes
import ru.altavan.data_orders.api.entity.response.RateType
import uy0.c_2

data class OrderView(
    val vehicleNumber: String = "",
    val startTimeDayOfMonth: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val summaryWithdrawn: String = "",
    val bonusWithdrawnMoney: String = "",
    val mtsCashbackWithdrawnMoney: String = "",
    val personalWithdrawnMoney: String = "",
    val isDetailTabAvailable: Boolean = true,
    val culture: String,
    val tripDuration: String? = null,
    val tripDurationFormatted: String? = null,
    val distance: String? = null,
    val subscriptionType: SubscriptionViewType = SubscriptionViewType.NONE,
    val rateType: RateType? = null,
    val rateName: String? = null,
    val periodCost: String? = null,
    val activationCost: String? = null,
    val freeMinutes: Long? = null,
    val isTripFree: Boolean = false,
    @DrawableRes val orderTypeIconRes: Int = c_2.o,
    @DrawableRes val orderNumberIconRes: Int = c_2.k,
)
