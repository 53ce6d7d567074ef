package ru.altavan.data_orders.api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2
import java.util.Date

//Заказ
data class OrderResponse(
    @c_2("id") val id: String?,
    @c_2("accountId") val accountId: String?,
    @c_2("accountPhoneNumber ") val accountPhoneNumber: String?,
    @c_2(value = "bikeIdentifier", alternate = ["transportIdentifier "]) val itemIdentifier: String?,
    @c_2("displayedIdentifier") val displayedIdentifier: String?,
    @c_2("startDateTimeUtc") val startDateTimeUtc: Date?,
    @c_2("endDateTimeUtc") val endDateTimeUtc: Date?,
    @c_2(value = "startBikeLocation", alternate = ["startTransportLocation"]) val startLocation: MapCoordinatesResponse?,
    @c_2("track") val track: List<MapCoordinatesResponse>?,
    @c_2("statistics") val statistics: StatisticsResponse?,
    @c_2("bonusWithdrawn") val bonusWithdrawn: Double?,
    @c_2("personalWithdrawn") val personalWithdrawn: Double?,
    @c_2("bonusEnrolled") val bonusEnrolled: Double?,
    @c_2("customerLocation") val customerLocation: MapCoordinatesResponse?,
    @c_2("endTransportLocation") val endTransportLocation: MapCoordinatesResponse?,
    @c_2("customerAddress") val customerAddress: String?,
    @c_2("totalPaymentHolidaySeconds") val totalPaymentHolidaySeconds: Int?,
    @c_2("insideEndZones") val insideEndZones: List<String>?,
    @c_2("absoluteStartDateTimeUtc") val absoluteStartDateTimeUtc: AbsoluteDateTimeResponse?,
    @c_2("photos") val photos: List<String>?,
    @c_2("rateItems") val rateItems: List<RateItemResponse>?,
    @c_2("rateType") val rateType: RateType? = null,
    @c_2("rateName") val rateName: String?,
    @c_2("activation") val activation: ValueMoney?,
    @c_2("withdrawal") val withdrawal: WithdrawalResponse?,
    @c_2("personalWithdrawnMoney") val personalWithdrawnMoney: ValueMoney?,
    @c_2("personalForgiveMoney") val personalForgiveMoney: ValueMoney?,
    @c_2("bonusWithdrawnMoney") val bonusWithdrawnMoney: ValueMoney?,
    @c_2("bonusEnrolledMoney") val bonusEnrolledMoney: ValueMoney?,
    @c_2("summaryWithdrawn") val summaryWithdrawn: ValueMoney?,
    @c_2("insurance") val insurance: ValueMoney?,
    @c_2("withInsurance") val withInsurance: Boolean?,
    @c_2("insuranceNum") val insuranceNum: String?,
    @c_2("vendorId") val vendorId: String?,
    @c_2("solteTiaInfo") val solteTiaInfo: SolteTiaInfoResponse? = null,
    @c_2("subscriptionInfo") val subscriptionInfo: SubscriptionInfoResponse?,
    @c_2("hasSubscription") val hasSubscription: Boolean?,
    @c_2("subscriptionId") val subscriptionId: String?,
    @c_2("mtsCashbackCredited") val mtsCashbackCredited: Int?,
    @c_2("rateFreeContext") val rateFreeContext: RateFreeContextResponse?,
    @c_2("transportType") val orderType: OrderType? = null,
    @c_2("minutePassInfos") val minutePassInfos: List<MinutePassInfo>?,
    @c_2("belverexInfos") val belverexInfos: List<BelverexInfo>?,
) {
    // Transport kinds for an order, tagged under the "transportType" key. The orderType property
    // defaults to null, not to a constant here.
    enum class OrderType {
        /**
         * Unknown is an ordinary constant. A null orderType is a separate case from it.
         */
        @c_2("Unknown")
        Unknown,

        @c_2("Bike")
        Bike,

        @c_2("Scooter")
        Scooter,

        @c_2("SnowScooter")
        SnowScooter,

        @c_2("EBike")
        EBike,

        /**
         * Powerbank sits in the same enum as the vehicles, so an exhaustive when over OrderType
         * must also handle it.
         */
        @c_2("Powerbank")
        Powerbank,
    }

    // Every count is nullable. A pass may show totalFreeMinutes = 30 with usedFreeMinutes null, so
    // remaining minutes cannot be computed without a fallback.
    data class MinutePassInfo(
        @c_2("customerMinutePassId") val customerMinutePassId: String?,
        @c_2("totalFreeMinutes") val totalFreeMinutes: Int?,
        @c_2("minutePassId") val minutePassId: String?,
        @c_2("usedFreeMinutes") val usedFreeMinutes: Int?,
    )

    // provider is a plain String rather than an enum, so any value is kept as is.
    data class BelverexInfo(
        @c_2("belverexId") val belverexId: String?,
        @c_2("customerBelverexId") val customerBelverexId: String?,
        @c_2("provider") val provider: String?,
    )

    // Boolean? keeps null apart from false, and reading a null flag as false merges the two cases.
    data class RateFreeContextResponse(
        @c_2("isClosedWithinRateFreePeriod") val isClosedWithinRateFreePeriod: Boolean?,
    )
}
