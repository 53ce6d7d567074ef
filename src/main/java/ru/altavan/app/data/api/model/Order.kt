/*
 * Holds one order as JSON read and written through Gson, with each property bound to the key in
 * its SerializedName annotation. Nested MapCoordinates, StatisticsResponse, AbsoluteDateTime and
 * ValueMoney objects carry locations, the track, statistics and amounts. Amounts appear twice: as
 * plain Double fields and as ValueMoney fields.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * When reading, Gson fills vehicleIdentifier from either "bikeIdentifier" or
 * "transportIdentifier", and startLocation from either "startBikeLocation" or
 * "startTransportLocation". When writing, it uses only the first name of each pair. The five
 * non-null ValueMoney parameters and the nullable insurance have no defaults, so Kotlin callers
 * must pass them. Every other parameter falls back to an empty string, an empty list, zero, false,
 * null or a freshly built object.
 */
data class Order(
    @SerializedName("id")
    val id: String = "",

    @SerializedName("accountId")
    val accountId: String = "",

    @SerializedName("accountPhoneNumber ")
    val accountPhoneNumber: String = "",

    @SerializedName(value = "bikeIdentifier", alternate = ["transportIdentifier"])
    val vehicleIdentifier: String = "",

    @SerializedName("startDateTimeUtc")
    val startDateTimeUtc: Date = Date(),

    @SerializedName("endDateTimeUtc")
    val endDateTimeUtc: Date = Date(),

    @SerializedName(value = "startBikeLocation", alternate = ["startTransportLocation"])
    val startLocation: MapCoordinates = MapCoordinates(),

    @SerializedName("track")
    val track: List<MapCoordinates> = emptyList(),

    @SerializedName("statistics")
    val statistics: StatisticsResponse = StatisticsResponse(),

    @SerializedName("bonusWithdrawn")
    val bonusWithdrawn: Double = 0.0,

    @SerializedName("personalWithdrawn")
    val personalWithdrawn: Double = 0.0,

    @SerializedName("bonusEnrolled")
    val bonusEnrolled: Double = 0.0,

    @SerializedName("customerLocation")
    val customerLocation: MapCoordinates = MapCoordinates(),

    @SerializedName("endTransportLocation")
    val endTransportLocation: MapCoordinates = MapCoordinates(),

    @SerializedName("customerAddress")
    val customerAddress: String = "",

    @SerializedName("totalPaymentHolidaySeconds")
    val totalPaymentHolidaySeconds: Int? = 0,

    @SerializedName("insideEndZones")
    val insideEndZones: List<String> = emptyList(),

    @SerializedName("absoluteStartDateTimeUtc")
    val absoluteStartDateTimeUtc: AbsoluteDateTime? = null,

    @SerializedName("personalWithdrawnMoney")
    val personalWithdrawnMoney: ValueMoney,

    @SerializedName("personalForgiveMoney")
    val personalForgiveMoney: ValueMoney,

    @SerializedName("bonusWithdrawnMoney")
    val bonusWithdrawnMoney: ValueMoney,

    @SerializedName("bonusEnrolledMoney")
    val bonusEnrolledMoney: ValueMoney,

    @SerializedName("summaryWithdrawn")
    val summaryWithdrawn: ValueMoney,

    @SerializedName("insurance")
    val insurance: ValueMoney?,

    @SerializedName("withInsurance")
    val withInsurance: Boolean? = false,

    @SerializedName("insuranceNum")
    val insuranceNum : String? = "",

    @SerializedName("vendorId")
    val vendorId: String = "",
)
