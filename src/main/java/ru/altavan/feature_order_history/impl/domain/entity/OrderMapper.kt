/*
 * Maps order responses from the orders data layer into history list items, payment summaries and
 * detail-screen views. Missing response fields are filled with fallbacks such as empty strings,
 * zero, the current date or -1.0 coordinates. The extension mappers must be brought into scope
 * from OrderMapper before they can be called on a response. toEntity builds list rows,
 * OrderResponse.toView builds the detail screen, and orderPaymentInfoResponseToEntity builds the
 * payment breakdown.
 */
package ru.altavan.feature_order_history.impl.domain.entity

import android.text.format.DateUtils

import ec0.DateFormatter
import ec0.NumberFormatter
import ec0.VehicleIdentifierFormatter

import java.util.Date

import qq0.OrderResources
import qq0.PaymentStrings

import ru.altavan.data_orders.api.entity.response.MapCoordinatesResponse
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.data_orders.api.entity.response.RateType
import ru.altavan.data_orders.api.entity.response.SubscriptionInfoResponse
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.MapCoordinates
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.OrderView
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.SubscriptionViewType

internal object OrderMapper {

    /**
     * Each amount is kept as its preformatted string and becomes null when the response lacks that
     * component. The cashback flag and belvaNoCode are copied unchanged.
     */
    fun orderPaymentInfoResponseToEntity(
        orderPaymentInfoResponse: OrderPaymentInfoResponse,
    ): OrderPaymentInfo {
        // Only RateType.PERIOD gets the period title; any other rate type, including null, gets
        // the generic rate title.
        return OrderPaymentInfo(
            rateName = when (orderPaymentInfoResponse.rateType) {
                RateType.PERIOD -> PaymentStrings.PERIOD_RATE_TITLE
                else -> PaymentStrings.RATE_TITLE
            },
            rateWithdrawnFormatted = orderPaymentInfoResponse.rateWithdrawn?.valueFormatted,
            activationWithdrawnFormatted = orderPaymentInfoResponse.activation?.valueFormatted,
            overrunWithdrawnFormatted = orderPaymentInfoResponse.overrunCost?.valueFormatted,
            insuranceWithdrawnFormatted = orderPaymentInfoResponse.insurance?.valueFormatted,
            bonusWithdrawnFormatted = orderPaymentInfoResponse.bonusWithdrawn?.valueFormatted,
            personalAccountWithdrawnFormatted = orderPaymentInfoResponse.personalWithdrawn?.valueFormatted,
            summaryWithdrawnFormatted = orderPaymentInfoResponse.summaryWithdrawn?.valueFormatted,
            mtsCashbackCredited = orderPaymentInfoResponse.mtsCashbackCredited,
            belvaNoCode = orderPaymentInfoResponse.belvaNoCode,
            promoDiscountAmount = orderPaymentInfoResponse.promoDiscountAmount?.valueFormatted,
            mtsCashbackFormatted = orderPaymentInfoResponse.mtsCashbackWithdrawn?.valueFormatted,
        )
    }

    /**
     * Builds a history list row. A missing start date becomes a new Date(), which is the time of
     * mapping, and a missing rate type defaults to PERIOD. The PLUS and MTS subscription types
     * both set hasSubscriptionPlus, and a null subscriptionInfo leaves all three subscription
     * flags false.
     */
    fun OrderResponse.toEntity(): OrdersListItem.Order = OrdersListItem.Order(
        id = this.id,
        vehicleIdentifier = this.vehicleIdentifier ?: "",
        priceFormatted = this.summaryWithdrawn?.valueFormatted ?: "",
        priceCurrency = this.summaryWithdrawn?.culture ?: "",
        startDateTimeUtc = this.startDateTimeUtc ?: Date(),
        hasDaily = this.solteTiaInfo != null,
        hasSubscriptionPlus =
        this.subscriptionInfo?.subscriptionType == SubscriptionInfoResponse
            .SubscriptionType.PLUS ||
                this.subscriptionInfo?.subscriptionType ==
                SubscriptionInfoResponse.SubscriptionType.MTS,
        hasSubscriptionMtsPrime =
        this.subscriptionInfo?.subscriptionType == SubscriptionInfoResponse
            .SubscriptionType.MTS_PRIME,
        hasSubscriptionCity =
        this.subscriptionInfo?.subscriptionType == SubscriptionInfoResponse
            .SubscriptionType.CITY,
        rateType = this.rateType ?: RateType.PERIOD,
        mtsCashbackCredited = this.mtsCashbackCredited,
        orderType = when (this.orderType) {
            // Bike and EBike collapse into one domain Bike. Powerbank keeps its own type, and
            // every other value, including null, becomes Scooter.
            OrderResponse.OrderType.Bike,
            OrderResponse.OrderType.EBike -> OrderType.Bike

            OrderResponse.OrderType.Powerbank -> OrderType.Powerbank
            else -> OrderType.Scooter
        },
    )

    /**
     * Builds the detail view as display strings. Distance is divided by 1000 before formatting, so
     * 12345.0 is passed to the formatter as 12.345. Elapsed minutes are rounded up, so 61 seconds
     * gives 2. elapsedTimeFormatted passes the whole seconds to DateUtils.formatElapsedTime, which
     * shows 61 seconds as 01:01. withdrawSumPersonalExactly is true whenever the total value is
     * nonzero.
     */
    fun OrderResponse.toView(): OrderView = OrderView(
        vehicleIdentifier =
        VehicleIdentifierFormatter.format(this.vehicleIdentifier),
        startDateTimeUtc = this.startDateTimeUtc?.let(DateFormatter::formatDate) ?: "",
        // Powerbank rentals spanning different days show full dates instead of times
        closingDateTimeUtc = if (this.orderType == OrderResponse.OrderType.Powerbank && (
                this.startDateTimeUtc?.let(DateFormatter::dayKey) !=
                    this.endDateTimeUtc?.let(DateFormatter::dayKey)
                )
        ) {
            // This branch runs for a powerbank order whose start and end day keys differ. It also
            // runs when exactly one of the two dates is null; the null side then ends as an empty
            // string through the outer elvis.
            this.startDateTimeUtc?.let(DateFormatter::formatDate)
        } else {
            // Other orders, and powerbank orders that start and end on the same day, show only the
            // clock time.
            this.startDateTimeUtc?.let(DateFormatter::formatTime) ?: ""
        } ?: "",
        endDateTimeUtc = if (this.orderType == OrderResponse.OrderType.Powerbank && (
                this.startDateTimeUtc?.let(DateFormatter::dayKey) !=
                    this.endDateTimeUtc?.let(DateFormatter::dayKey)
                )
        ) {
            // The end column follows the same rule as the closing column, so both show either full
            // dates or times together.
            this.endDateTimeUtc?.let(DateFormatter::formatDate)
        } else {
            this.endDateTimeUtc?.let(DateFormatter::formatTime) ?: ""
        } ?: "",
        distanceFormatted = NumberFormatter.format(
            pattern = "###,###.##",
            value = (
                    this.statistics?.distance ?: 0.0
                    ) / 1000,
        ).toString(),
        elapsedMinutesFormatted = Math.ceil(
            (this.statistics?.elapsedSeconds ?: 0.0) / 60.0,
        )
            .toInt()
            .toString(),
        elapsedTimeFormatted =
        DateUtils.formatElapsedTime((this.statistics?.elapsedSeconds ?: 0.0).toLong()),
        viewSubscription = if (this.solteTiaInfo != null) {
            // Daily info takes priority over any subscription type, which matches hasDaily in
            // toEntity.
            SubscriptionViewType.DAILY
        } else {
            // PLUS and MTS share the PLUS view, just as they share hasSubscriptionPlus in the list
            // row. A null or unlisted type shows no subscription.
            when (this.subscriptionInfo?.subscriptionType) {
                SubscriptionInfoResponse.SubscriptionType.PLUS -> SubscriptionViewType.PLUS
                SubscriptionInfoResponse.SubscriptionType.MTS -> SubscriptionViewType.PLUS
                SubscriptionInfoResponse.SubscriptionType.MTS_PRIME -> SubscriptionViewType.MTS_PRIME
                SubscriptionInfoResponse.SubscriptionType.CITY -> SubscriptionViewType.CITY
                else -> SubscriptionViewType.NONE
            }
        },
        rateType = this.rateType,
        rideScheme = this.rateName,
        currency = this.summaryWithdrawn?.culture ?: "",
        activation = this.activation?.getValueFormatted(),
        overRunDebit = this.rateItems?.firstOrNull()?.debit?.getValueFormatted(),
        summaryWithdrawn =
        this.summaryWithdrawn?.valueFormatted ?: "",
        bonusWithdrawn =
        this.bonusWithdrawnMoney?.valueFormatted ?: "",
        personalAccountWithdrawn =
        this.personalWithdrawnMoney?.valueFormatted ?: "",
        withdrawSumPersonalExactly =
        (this.summaryWithdrawn?.value ?: 0.0) != 0.0,
        orderClosedOnFreeRateMinutes =
        this.rateFreeContext?.isClosedWithinRateFreePeriod ?: false,
        freeMinutes = this.solteTiaInfo?.freeMinutes,
        vehicleLabelId = when (this.orderType) {
            // Both bike kinds use the bike label. Null or unlisted order types get the scooter
            // label, the same fallback as in toEntity.
            OrderResponse.OrderType.Bike -> OrderResources.BIKE_LABEL
            OrderResponse.OrderType.EBike -> OrderResources.BIKE_LABEL
            OrderResponse.OrderType.Powerbank -> OrderResources.POWERBANK_LABEL
            else -> OrderResources.SCOOTER_LABEL
        },
        resultTitleId = when (this.orderType) {
            // Only powerbank orders get their own result title.
            OrderResponse.OrderType.Powerbank -> OrderResources.POWERBANK_TITLE
            else -> OrderResources.DEFAULT_TITLE
        },
    )

    /**
     * The receiver is nullable, so a missing coordinates response still yields a value. -1.0 fills
     * any absent latitude or longitude, and callers have to recognise it before placing the point
     * on a map.
     */
    fun MapCoordinatesResponse?.toView(): MapCoordinates = MapCoordinates(
        latitude = this?.latitude ?: -1.0,
        longitude = this?.longitude ?: -1.0,
    )
}
