/*
 * Turns one page of order responses into a list of order rows with a month label for each month,
 * sorted newest first. For each order, map also finds the matching belverex entry in the optional
 * lorsadex response. The labels and orders are sorted together with OrderDateComparator. The
 * result is added after the cached items from earlier pages.
 */
package orders.mapper

import app.auth2.AuthRepository
import app.datetime.DateFormatter
import ru.altavan.data_lorsadex.api.entity.response.LorsadexResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.data_orders.api.entity.response.OrdersPageResponse
import ru.altavan.data_orders.api.entity.response.RateType
import ru.altavan.feature_order_history.api.entity.OrderType
import ru.altavan.feature_order_history.impl.domain.entity.OrdersListItem
import app.orders2.OrdersScreenState
import app.subscription4.SubscriptionTier
import java.util.Calendar
import java.util.Date
import orders.OrderIdentifierFormatter

class OrderListMapper(
    private val identifierMapper: OrderIdentifierFormatter,
    private val endpointResolver: AuthRepository
) {
    /**
     * Gives the last second of the month of monthDate, e.g. 10 Feb 2023 gives 28 Feb 2023
     * 23:59:59, so the label sorts before every order of that month when sorting newest first.
     */
    private fun dateForLabel(monthDate: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = monthDate.time
        val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Resetting to epoch zero clears the milliseconds, which set() would otherwise keep from
        // the current value.
        calendar.timeInMillis = 0
        calendar.set(
            DateFormatter.year(monthDate),
            DateFormatter.month(monthDate),
            max,
            23,
            59,
            59
        )
        return calendar.time
    }

    private suspend fun map(
        order: OrderResponse,
        lorsadex: LorsadexResponse?
    ): OrdersListItem.Order {
        // Only the first belverexInfos entry is used; with no id or no lorsadex response, the
        // belverex fields are empty strings and isBelverexOrder is false.
        val belverexId = order.belverexInfos?.firstOrNull()?.belverexId
        val belverex = if (belverexId != null && lorsadex != null) {
            lorsadex.data?.firstOrNull { it.id == belverexId }
        } else null
        return OrdersListItem.Order(
            id = order.id ?: "",
            itemIdentifier = identifierMapper.formatIdentifier(order.displayedIdentifier, order.orderType),
            price = order.summaryWithdrawn?.getFormattedValue().orEmpty(),
            culture = order.summaryWithdrawn?.culture.orEmpty(),
            date = order.startDateTimeUtc ?: Date(),
            belverexLogoUrl = belverex?.informationUI?.smallLogoImageUrl.orEmpty(),
            isDailyOrder = order.solteTiaInfo != null,
            isPlusOrder = order.subscriptionInfo?.subscriptionType == SubscriptionTier.PLUS,
            isMtsOrder = order.subscriptionInfo?.subscriptionType == SubscriptionTier.MTS_PRIME,
            isBoostOrder = order.subscriptionInfo?.subscriptionType == SubscriptionTier.BOOST,
            isBelverexOrder = lorsadex?.data?.any { it.id == belverexId } == true,
            belverexName = belverex?.informationUI?.belverexName.orEmpty(),
            rateType = order.rateType ?: RateType.PERIOD,
            mtsCashbackCredited = order.mtsCashbackCredited,
            orderType = when (order.orderType) {
                // EBike shares the Bike type, and any other or null order type falls back to
                // Scooter.
                OrderResponse.OrderType.Bike, OrderResponse.OrderType.EBike -> OrderType.Bike
                OrderResponse.OrderType.Powerbank -> OrderType.Powerbank
                OrderResponse.OrderType.SnowScooter -> OrderType.SnowScooter
                else -> OrderType.Scooter
            }
        )
    }

    suspend fun mapPage(
        response: OrdersPageResponse,
        nextPage: Int,
        cachedItems: List<OrdersListItem>,
        lorsadexResponse: LorsadexResponse?
    ): OrdersScreenState.OrdersListState {
        var months: Set<OrdersListItem.MonthLabel>
        var orders: List<OrdersListItem> = (response.entries?.map {
            map(it, lorsadexResponse)
        } ?: emptyList())
        val currentYear = DateFormatter.year(Date())
        // The flag is true only for orders from a year before the current one; the set keeps
        // labels that compare equal just once.
        months = orders.map { order ->
            val data = dateForLabel(order.date)
            OrdersListItem.MonthLabel(data, currentYear > DateFormatter.year(order.date))
        }.toSet()

        orders = (orders + months).sortedWith(OrderDateComparator())

        // Empty is returned only for an empty first page; an empty later page still returns the
        // cached items.
        return if (orders.isEmpty() && nextPage <= 1) {
            OrdersScreenState.OrdersListState.Empty
        } else {
            // The set keeps the first copy of a repeated item in order, with cached items before
            // the new page, and the combined list is not sorted again.
            OrdersScreenState.OrdersListState.HasData((cachedItems + orders).toSet().toList())
        }
    }
}
