/*
 * Turns order API responses into display models for the order detail screen. toOrderView combines
 * one order with an optional lorsadex list into an OrderView: text for distance, times and money,
 * a subscription badge type, belverex name and logo, and an icon. toPaymentInfo separately maps a
 * payment breakdown response into OrderPaymentInfo. The two methods share no state beyond the
 * injected collaborators, so they can be called in any order.
 */
package app.order.mapper

import app.auth2.AuthRepository
import app.config.DesignSystem
import app.datetime.DateFormatter
import app.datetime.NumberFormatter
import ru.altavan.data_lorsadex.api.entity.response.LorsadexResponse
import ru.altavan.data_orders.api.entity.response.OrderPaymentInfoResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse
import ru.altavan.data_orders.api.entity.response.OrderResponse.OrderType
import ru.altavan.data_orders.api.entity.response.RateType
import ru.altavan.feature_order_history.impl.domain.entity.OrderPaymentInfo
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.OrderView
import ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity.SubscriptionViewType
import app.resources2.ResourceIds
import app.subscription4.SubscriptionTier
import kotlin.math.ceil
import orders.OrderIdentifierFormatter

/**
 * identifierMapper builds the displayed order identifier, and endpointResolver supplies the prefix
 * that turns a relative belverex logo path into a full URL.
 */
class OrderViewMapper(private val identifierMapper: OrderIdentifierFormatter, private val endpointResolver: AuthRepository) {
    suspend fun toOrderView(
        response: OrderResponse,
        lorsadexResponse: LorsadexResponse?
    ): OrderView {
        // Missing statistics count as 0.0 metres, so the distance text is always built. Metres
        // become kilometres before formatting: 12345.0 is passed on as 12.345.
        val distance = response.statistics?.distance ?: 0.0
        val distanceText = NumberFormatter.formatNumber("###,###.##", distance / 1000)
        // Order matters: a daily pass wins over any subscription tier, and lorsadex are checked
        // only when neither applies.
        val type = when{
            response.solteTiaInfo != null -> SubscriptionViewType.DAILY
            response.subscriptionInfo?.subscriptionType == SubscriptionTier.BOOST -> SubscriptionViewType.BOOST
            response.subscriptionInfo?.subscriptionType == SubscriptionTier.PLUS -> SubscriptionViewType.PLUS
            response.subscriptionInfo?.subscriptionType == SubscriptionTier.MTS_PRIME -> SubscriptionViewType.MTS_PRIME
            response.belverexInfos.isNullOrEmpty().not() -> SubscriptionViewType.BELVEREX
            else -> SubscriptionViewType.NONE
        }

        // Both timestamps missing compares null with null, which counts as the same day. If only
        // one is missing, the result is false.
        val isOneDate = response.startDateTimeUtc?.let { DateFormatter.getDay(it) } == response.endDateTimeUtc?.let { DateFormatter.getDay(it) }
        // Only when this is true does tripDuration show the pass minutes instead of the elapsed
        // time. It needs a PERIOD rate and at least one minute pass.
        val isPeriodWithPassMinutes = response.minutePassInfos.isNullOrEmpty().not() && response.rateType == RateType.PERIOD
        // Entries without usedFreeMinutes add 0, so passes of 10 and null minutes give 10. A
        // missing list gives 0.
        val passMinutes = response.minutePassInfos?.sumOf { it.usedFreeMinutes ?: 0 } ?: 0

        // A Powerbank order that spans more than one day shows dates for start and end, and every
        // other case shows times. A missing timestamp gives an empty string.
        val startTime = if (response.orderType == OrderType.Powerbank && !isOneDate) response.startDateTimeUtc?.let { DateFormatter.formatDate(it) }.orEmpty() else response.startDateTimeUtc?.let { DateFormatter.formatTime(it) }.orEmpty()
        val endTime = if (response.orderType == OrderType.Powerbank && !isOneDate) response.endDateTimeUtc?.let { DateFormatter.formatDate(it) }.orEmpty() else response.endDateTimeUtc?.let { DateFormatter.formatTime(it) }.orEmpty()
        // Only the first belverex id is looked up. The result is null when there is no id or the
        // id is not in lorsadexResponse.
        val belverex = when(val belverexId = response.belverexInfos?.firstOrNull()?.belverexId){
            null -> null
            else -> lorsadexResponse?.data?.firstOrNull { it.id == belverexId }
        }
        // The formatter gets both the displayed identifier and the order type, and its result
        // fills itemNumber.
        val date = identifierMapper.formatIdentifier(
            identifier = response.displayedIdentifier,
            type = response.orderType
        )

        // Money fields are empty strings when absent. The detail tab is offered only when the
        // summary value is non-zero. tripDuration rounds seconds up to whole minutes, so 61 s
        // gives "2" and missing statistics give "0". symbol is the last character of the formatted
        // summary. The logo URL is the resolved endpoint followed by the relative path, or empty
        // when there is no path.
        return OrderView(
            itemNumber = date,
            startTimeDayOfMonth = response.startDateTimeUtc?.let { DateFormatter.formatDate(it) }.orEmpty(),
            startTime = startTime,
            endTime = endTime,
            summaryWithdrawn = response.summaryWithdrawn?.format().orEmpty(),
            summaryMinutePass = passMinutes,
            bonusWithdrawnMoney = response.bonusWithdrawnMoney?.format().orEmpty(),
            personalWithdrawnMoney = response.personalWithdrawnMoney?.format().orEmpty(),
            isDetailTabAvailable = (response.summaryWithdrawn?.value?.toDouble() ?: 0.0) != 0.0,
            isMinutePassTrip = isPeriodWithPassMinutes,
            culture = response.summaryWithdrawn?.culture.orEmpty(),
            tripDuration = when(isPeriodWithPassMinutes) { true -> passMinutes.toString() else -> ceil((response.statistics?.elapsedSeconds ?: 0.00) / 60.0).toInt().toString() },
            tripDurationUnmodified = (response.statistics?.elapsedSeconds ?: 0.0).toLong(),
            distance = distanceText,
            subscriptionType = type,
            rateType = response.rateType,
            belverexName = belverex?.informationUI?.belverexName ?: "",
            belverexLogoUrl = belverex?.informationUI?.smallLogoImageUrl?.let { "${endpointResolver.resolveEndpoint()}$it" }.orEmpty(),
            rateName = response.rateName,
            periodCost = response.rateItems?.firstOrNull()?.debit?.format(),
            activationCost = response.activation?.format(),
            freeMinutes = response.solteTiaInfo?.freeMinutes,
            isTripFree = response.rateFreeContext?.isClosedWithinRateFreePeriod ?: false,
            symbol = response.summaryWithdrawn?.format()?.lastOrNull()?.toString().orEmpty(),
            orderTypeIconRes = when(response.orderType){
                // Bike, EBike, SnowScooter and any other type all share the vehicle icon, and only
                // Powerbank gets its own.
                OrderType.Bike -> DesignSystem.spacing.resources.ids.vehicleIcon
                OrderType.EBike -> DesignSystem.spacing.resources.ids.vehicleIcon
                OrderType.Powerbank -> DesignSystem.spacing.resources.ids.powerbankIcon
                OrderType.SnowScooter -> DesignSystem.spacing.resources.ids.vehicleIcon
                else -> DesignSystem.spacing.resources.ids.vehicleIcon
            }
        )
    }

    /**
     * A PERIOD rate picks the period debit title and any other rate the default one. Each amount
     * stays null when its source is null. cashbackCredited is formatted without a currency code.
     * minutePacketOverrun takes the raw value100 of rateWithdrawn as an unformatted number and
     * falls back to 0 when it is missing.
     */
    fun toPaymentInfo(orderPaymentInfoResponse: OrderPaymentInfoResponse): OrderPaymentInfo {
        return OrderPaymentInfo(
            rateWithdrawnTitleId = when(orderPaymentInfoResponse.rateType == RateType.PERIOD){
                true -> ResourceIds.debitUnitPeriod
                else -> ResourceIds.debitUnitDefault
            },
            rateWithdrawn = orderPaymentInfoResponse.rateWithdrawn?.format(),
            activation = orderPaymentInfoResponse.activation?.format(),
            overrun = orderPaymentInfoResponse.overrunCost?.format(),
            insurance = orderPaymentInfoResponse.insurance?.format(),
            bonusWithdrawn = orderPaymentInfoResponse.bonusWithdrawn?.format(),
            personalWithdrawn = orderPaymentInfoResponse.personalWithdrawn?.format(),
            summaryWithdrawn = orderPaymentInfoResponse.summaryWithdrawn?.format(),
            mtsCashbackCredited = orderPaymentInfoResponse.mtsCashbackCredited,
            cashbackCredited = orderPaymentInfoResponse.cashbackCredited?.formatWithoutCurrencyCode(),
            promoCode = orderPaymentInfoResponse.belvaNoCode,
            discountAmount = orderPaymentInfoResponse.promoDiscountAmount?.format(),
            mtsCashbackWithdrawn = orderPaymentInfoResponse.mtsCashbackWithdrawn?.format(),
            minutePacketOverrun = orderPaymentInfoResponse.rateWithdrawn?.value100 ?: 0L,
        )
    }
}
