/*
 * Describes the order payload that Gson builds from JSON into OrderResponse, with nested types for
 * the transport kind, minute pass entries, belverex entries and the rate-free context. Every
 * property here is nullable, so a key absent from the JSON leaves that value null. Several
 * properties read a JSON key that differs from their Kotlin name, and two also accept an alternate
 * key, so either key can fill them.
 */
package ru.altavan.data_orders.api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName
import java.util.Date

//Заказ
data class OrderResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("accountId") val accountId: String?,
    @SerializedName("accountPhoneNumber ") val accountPhoneNumber: String?,
    @SerializedName(value = "bikeIdentifier", alternate = ["transportIdentifier"]) val itemIdentifier: String?,
    @SerializedName("displayedIdentifier") val displayedIdentifier: String?,
    @SerializedName("startDateTimeUtc") val startDateTimeUtc: Date?,
    @SerializedName("endDateTimeUtc") val endDateTimeUtc: Date?,
    @SerializedName(value = "startBikeLocation", alternate = ["startTransportLocation"]) val startLocation: MapCoordinatesResponse?,
    @SerializedName("track") val track: List<MapCoordinatesResponse>?,
    @SerializedName("statistics") val statistics: StatisticsResponse?,
    @SerializedName("bonusWithdrawn") val bonusWithdrawn: Double?,
    @SerializedName("personalWithdrawn") val personalWithdrawn: Double?,
    @SerializedName("bonusEnrolled") val bonusEnrolled: Double?,
    @SerializedName("customerLocation") val customerLocation: MapCoordinatesResponse?,
    @SerializedName("endTransportLocation") val endTransportLocation: MapCoordinatesResponse?,
    @SerializedName("customerAddress") val customerAddress: String?,
    @SerializedName("totalPaymentHolidaySeconds") val totalPaymentHolidaySeconds: Int?,
    @SerializedName("insideEndZones") val insideEndZones: List<String>?,
    @SerializedName("absoluteStartDateTimeUtc") val absoluteStartDateTimeUtc: AbsoluteDateTimeResponse?,
    @SerializedName("photos") val photos: List<String>?,
    @SerializedName("rateItems") val rateItems: List<RateItemResponse>?,
    @SerializedName("rateType") val rateType: RateType? = null,
    @SerializedName("rateName") val rateName: String?,
    @SerializedName("activation") val activation: ValueMoney?,
    @SerializedName("withdrawal") val withdrawal: WithdrawalResponse?,
    @SerializedName("personalWithdrawnMoney") val personalWithdrawnMoney: ValueMoney?,
    @SerializedName("personalForgiveMoney") val personalForgiveMoney: ValueMoney?,
    @SerializedName("bonusWithdrawnMoney") val bonusWithdrawnMoney: ValueMoney?,
    @SerializedName("bonusEnrolledMoney") val bonusEnrolledMoney: ValueMoney?,
    @SerializedName("summaryWithdrawn") val summaryWithdrawn: ValueMoney?,
    @SerializedName("insurance") val insurance: ValueMoney?,
    @SerializedName("withInsurance") val withInsurance: Boolean?,
    @SerializedName("insuranceNum") val insuranceNum: String?,
    @SerializedName("vendorId") val vendorId: String?,
    @SerializedName("solteTiaInfo") val solteTiaInfo: SolteTiaInfoResponse? = null,
    @SerializedName("subscriptionInfo") val subscriptionInfo: SubscriptionInfoResponse?,
    @SerializedName("hasSubscription") val hasSubscription: Boolean?,
    @SerializedName("subscriptionId") val subscriptionId: String?,
    @SerializedName("mtsCashbackCredited") val mtsCashbackCredited: Int?,
    @SerializedName("rateFreeContext") val rateFreeContext: RateFreeContextResponse?,
    @SerializedName("transportType") val orderType: OrderType? = null,
    @SerializedName("minutePassInfos") val minutePassInfos: List<MinutePassInfo>?,
    @SerializedName("belverexInfos") val belverexInfos: List<BelverexInfo>?,
) {
    // Read from the "transportType" key into orderType. Gson matches the incoming string against
    // these annotated names, and a string that matches none of them leaves orderType null rather
    // than Unknown.
    enum class OrderType {
        /**
         * Each constant's annotation, not its Kotlin name, is the exact string matched on the
         * wire. Renaming a constant keeps parsing intact, but editing an annotation value changes
         * which JSON value selects it.
         */
        @SerializedName("Unknown")
        Unknown,

        @SerializedName("Bike")
        Bike,

        @SerializedName("Scooter")
        Scooter,

        @SerializedName("SnowScooter")
        SnowScooter,

        @SerializedName("EBike")
        EBike,

        /**
         * Adding a new transport kind needs a constant with its own annotation here. Until then,
         * that value arrives as null.
         */
        @SerializedName("Powerbank")
        Powerbank,
    }

    // One entry per object in the "minutePassInfos" array. The two minute counts are separate
    // nullable integers, so code using both must handle either being absent.
    data class MinutePassInfo(
        @SerializedName("customerMinutePassId") val customerMinutePassId: String?,
        @SerializedName("totalFreeMinutes") val totalFreeMinutes: Int?,
        @SerializedName("minutePassId") val minutePassId: String?,
        @SerializedName("usedFreeMinutes") val usedFreeMinutes: Int?,
    )

    // One entry per object in the "belverexInfos" array. Its three string fields are filled
    // independently, and any of them may be null.
    data class BelverexInfo(
        @SerializedName("belverexId") val belverexId: String?,
        @SerializedName("customerBelverexId") val customerBelverexId: String?,
        @SerializedName("provider") val provider: String?,
    )

    // Wraps a single flag under the "rateFreeContext" object. A missing object and a missing flag
    // both give null, at different levels, so callers see three outcomes: true, false or unknown.
    data class RateFreeContextResponse(
        @SerializedName("isClosedWithinRateFreePeriod") val isClosedWithinRateFreePeriod: Boolean?,
    )
}
