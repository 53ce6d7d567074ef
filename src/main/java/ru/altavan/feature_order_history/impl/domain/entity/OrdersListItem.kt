/*
 * Models order history list entries as a closed set of two kinds, an order row and a month label,
 * each carrying a date.
 */
package ru.altavan.feature_order_history.impl.domain.entity

import java.util.Date
import ru.altavan.data_orders.api.entity.response.RateType
import ru.altavan.feature_order_history.api.entity.OrderType

sealed class OrdersListItem {

    /**
     * Declared here so callers can read the date of any item without checking its subtype.
     */
    abstract val date: Date

    /**
     * The five flags default to false, so callers pass only the ones that apply; the cashback
     * value may be null.
     */
    data class Order(
        val id: String,
        val itemIdentifier: String,
        val price: String,
        val culture: String,
        override val date: Date,
        val belverexLogoUrl: String,
        val isDailyOrder: Boolean = false,
        val isPlusOrder: Boolean = false,
        val isMtsOrder: Boolean = false,
        val isBoostOrder: Boolean = false,
        val isBelverexOrder: Boolean = false,
        val belverexName: String,
        val rateType: RateType,
        val mtsCashbackCredited: Int?,
        val orderType: OrderType
    ) : OrdersListItem()

    /**
     * The year is left out unless isShowWithYear is passed as true.
     */
    data class MonthLabel(
        override val date: Date,
        val isShowWithYear: Boolean = false
    ) : OrdersListItem()

}
