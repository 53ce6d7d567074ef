/*
 * Models the rows of an order history list: each row is either an order or a month label, and both
 * carry a date through the shared abstract property.
 */
package ru.altavan.order_history_impl.domain.entity

import java.util.Date
import ru.altavan.data_orders.api.entity.response.RateType

sealed class OrdersListItem {

    abstract val date: Date

    /**
     * The four flags default to false; rateType, mtsCashbackCredited and orderType have no default
     * and must always be passed.
     */
    data class Order(
        val id: String,
        val vehicleIdentifier: String,
        val price: String,
        val culture: String,
        override val date: Date,
        val isDailyOrder: Boolean = false,
        val isPlusOrder: Boolean = false,
        val isMtsOrder: Boolean = false,
        val isCityOrder: Boolean = false,
        val rateType: RateType,
        val mtsCashbackCredited: Int?,
        val orderType: OrderType,
    ) : OrdersListItem()

    data class MonthLabel(override val date: Date, val isShowWithYear: Boolean = false) : OrdersListItem()
}
