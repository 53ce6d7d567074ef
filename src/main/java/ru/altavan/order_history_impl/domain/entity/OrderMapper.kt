/*
 * Maps order responses from the orders data layer into order-history models: a flat payment
 * summary, a list item for one order, a detail view and map coordinates. Each function reads only
 * its argument or receiver and shares no state, so they can be called in any order. Most missing
 * values become an empty string, null, zero or a fixed default rather than an error.
 */
package ru.altavan.order_history_impl.domain.entity

import android.text.format.DateUtils
import java.util.Date
import pe0.c_2
import pe0.o_2
import pe0.s_2
import ru.altavan.data_orders.api.entity.response.MapCoordinatesResponse
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.data_orders.api.entity.response.RateType
import ru.altavan.data_orders.api.entity.response.SubscriptionInfoResponse
import ru.altavan.order_history_impl.presentation.screens.detailOrder.entity.MapCoordinates
import ru.altavan.order_history_impl.presentation.screens.detailOrder.entity.OrderView
import ru.altavan.order_history_impl.presentation.screens.detailOrder.entity.SubscriptionViewType
import uy0.e_2

internal object OrderMapper {

    /**
     * A PERIOD rate type maps to e_2.J; any other value, null included, maps to e_2.r. Each money
     * field keeps only its formatted string and stays null when absent.
     */
    fun orderPaymentInfoResponseToEntity(orderPaymentInfoResponse: OrderPaymentInfoResponse) = OrderPaymentInfo(
        rateType = if (orderPaymentInfoResponse.rateType == RateType.PERIOD) e_2.J else e_2.r,
        rateWithdrawn = orderPaymentInfoResponse.rateWithdrawn?.valueFormatted,
        activation = orderPaymentInfoResponse.activation?.valueFormatted,
        overrunCost = orderPaymentInfoResponse.overrunCost?.valueFormatted,
        insurance = orderPaymentInfoResponse.insurance?.valueFormatted,
        bonusWithdrawn = orderPaymentInfoResponse.bonusWithdrawn?.valueFormatted,
        personalWithdrawn = orderPaymentInfoResponse.personalWithdrawn?.valueFormatted,
        summaryWithdrawn = orderPaymentInfoResponse.summaryWithdrawn?.valueFormatted,
        mtsCashbackCredited = orderPaymentInfoResponse.mtsCashbackCredited,
        belvaNoCode = orderPaymentInfoResponse.belvaNoCode,
        promoDiscountAmount = orderPaymentInfoResponse.promoDiscountAmount?.valueFormatted,
        mtsCashbackWithdrawn = orderPaymentInfoResponse.mtsCashbackWithdrawn?.valueFormatted
    )

    /**
     * A missing start time becomes the current time, so such an order sorts and shows as happening
     * now. The PLUS and MTS subscription types both set isPlusSubscription. A missing rate type
     * defaults to PERIOD.
     */
    fun OrderResponse.toEntity() = OrdersListItem.Order(
        id = id,
        scooterLabel = vehicleIdentifier ?: "",
        money = summaryWithdrawn?.valueFormatted ?: "",
        culture = summaryWithdrawn?.culture ?: "",
        date = startDateTimeUtc ?: Date(),
        isDayRate = solteTiaInfo != null,
        isPlusSubscription = subscriptionInfo?.subscriptionType == SubscriptionInfoResponse.SubscriptionType.PLUS || subscriptionInfo?.subscriptionType == SubscriptionInfoResponse.SubscriptionType.MTS,
        isMTSPrimeSubscription = subscriptionInfo?.subscriptionType == SubscriptionInfoResponse.SubscriptionType.MTS_PRIME,
        isCitySubscription = subscriptionInfo?.subscriptionType == SubscriptionInfoResponse.SubscriptionType.CITY,
        rateType = rateType ?: RateType.PERIOD,
        mtsCashbackCredited = mtsCashbackCredited,
        orderType = when (orderType) {
            // Bike and EBike collapse into one Bike type; any type not listed, null included,
            // becomes Scooter.
            OrderResponse.OrderType.Bike, OrderResponse.OrderType.EBike -> OrderType.Bike
            OrderResponse.OrderType.Powerbank -> OrderType.Powerbank
            else -> OrderType.Scooter
        }
    )

    /**
     * For a Powerbank order where c_2.a.b gives different results for start and end, both rent
     * times use c_2.a.g, as the date field does; every other order uses c_2.a.l, and a null time
     * gives "". Minutes round up, so 61 seconds gives "2" and missing statistics give "0".
     * timeRent drops fractional seconds: 3725.9 gives "1:02:05". hasSummary truncates to Int, so
     * 0.5 counts as no summary and 1.2 counts as one. isResponse is false when the flag is null.
     */
    fun OrderResponse.toView() = OrderView(
        vehicleName = s_2.a.a(vehicleIdentifier),
        date = startDateTimeUtc?.let { c_2.a.g(it) } ?: "",
        rentTimeStart = if (orderType == OrderResponse.OrderType.Powerbank && (startDateTimeUtc?.let { c_2.a.b(it) } != endDateTimeUtc?.let { c_2.a.b(it) }))
            (startDateTimeUtc?.let { c_2.a.g(it) } ?: "") else (startDateTimeUtc?.let { c_2.a.l(it) } ?: ""),
        rentTimeEnd = if (orderType == OrderResponse.OrderType.Powerbank && (startDateTimeUtc?.let { c_2.a.b(it) } != endDateTimeUtc?.let { c_2.a.b(it) }))
            (endDateTimeUtc?.let { c_2.a.g(it) } ?: "") else (endDateTimeUtc?.let { c_2.a.l(it) } ?: ""),
        summaryMoney = summaryWithdrawn?.valueFormatted ?: "",
        personalBalance = personalWithdrawnMoney?.valueFormatted ?: "",
        bonusAccount = bonusWithdrawnMoney?.valueFormatted ?: "",
        currency = summaryWithdrawn?.culture ?: "",
        // distance is given in meters and shown in kilometers
        distance = o_2.a.a("###,###.##", (statistics?.distance ?: 0.0) / 1000).toString(),
        timeRentInMinutes = Math.ceil((statistics?.elapsedSeconds ?: 0.0) / 60.0)
            .toInt()
            .toString(),
        timeRent = DateUtils.formatElapsedTime((statistics?.elapsedSeconds ?: 0.0).toLong()),
        rateName = rateName,
        rateType = rateType,
        activation = this.activation?.getValueFormatted(),
        debit = this.rateItems?.firstOrNull()?.debit?.getValueFormatted(),
        hasSummary = (summaryWithdrawn?.value ?: 0.0).toInt() != 0,
        isResponse = rateFreeContext?.isClosedWithinRateFreePeriod == true,
        freeMinutes = solteTiaInfo?.freeMinutes,
        subscriptionType = when {
            // Order of branches matters: solteTiaInfo wins over any subscription, so a daily order
            // with a CITY subscription still shows DAILY.
            solteTiaInfo != null -> SubscriptionViewType.DAILY
            // MTS is shown as PLUS, matching isPlusSubscription in toEntity.
            subscriptionInfo?.subscriptionType == SubscriptionInfoResponse.SubscriptionType.PLUS
                    || subscriptionInfo?.subscriptionType == SubscriptionInfoResponse.SubscriptionType.MTS -> SubscriptionViewType.PLUS
            subscriptionInfo?.subscriptionType == SubscriptionInfoResponse.SubscriptionType.MTS_PRIME -> SubscriptionViewType.MTS_PRIME
            subscriptionInfo?.subscriptionType == SubscriptionInfoResponse.SubscriptionType.CITY -> SubscriptionViewType.CITY
            else -> SubscriptionViewType.NONE
        },
        orderIconId = when(this.orderType) {
            // Both bike types share one icon; any other type, null included, falls to the scooter
            // branch's icon.
            OrderResponse.OrderType.Bike, OrderResponse.OrderType.EBike -> uy0.c_2.b
            OrderResponse.OrderType.Powerbank -> uy0.c_2.c
            else -> uy0.c_2.o
        },
        equipmentIconId = if(this.orderType == OrderResponse.OrderType.Powerbank)
            uy0.c_2.j else uy0.c_2.k
    )

    /**
     * The receiver is nullable, so a null response gives (-1.0, -1.0), and each missing coordinate
     * on its own also becomes -1.0 instead of null.
     */
    fun MapCoordinatesResponse?.toView() = MapCoordinates(
        latitude = this?.latitude ?: -1.0,
        longitude = this?.longitude ?: -1.0
    )

}
