/*
 * Describes one order as read from JSON with Gson, where each property takes its JSON key from its
 * SerializedName annotation. Almost every property is nullable, so a key missing from the payload
 * leaves that property null. The nested TransportType enum maps the transport-type string onto
 * fixed constants.
 */
package ru.altavan.data_ordering.api.entity

import java.util.Date
import com.google.gson.annotations.SerializedName
import ru.altavan.core_entities.ValueMoney

/**
 * Two properties accept either of two keys through alternate names: "bikeIdentifier" or
 * "transportIdentifier" fills vehicleIdentifier, and "startBikeLocation" or
 * "startTransportLocation" fills startLocation. Amounts come both as plain Doubles and as
 * ValueMoney objects, and the two are read separately.
 */
data class Order(
    @SerializedName("id") val id: String = "",
    @SerializedName("accountId") val accountId: String?,
    @SerializedName("accountPhoneNumber ") val accountPhoneNumber: String?,
    @SerializedName(value = "bikeIdentifier", alternate = ["transportIdentifier"]) val vehicleIdentifier: String?,
    @SerializedName("startDateTimeUtc") val startDateTimeUtc: Date?,
    @SerializedName("endDateTimeUtc") val endDateTimeUtc: Date?,
    @SerializedName(value = "startBikeLocation", alternate = ["startTransportLocation"]) val startLocation: MapCoordinatesModel?,
    @SerializedName("track") val track: List<MapCoordinatesModel?>?,
    @SerializedName("statistics") val statistics: StatisticsResponse?,
    @SerializedName("bonusWithdrawn") val bonusWithdrawn: Double?,
    @SerializedName("personalWithdrawn") val personalWithdrawn: Double?,
    @SerializedName("bonusEnrolled") val bonusEnrolled: Double?,
    @SerializedName("customerLocation") val customerLocation: MapCoordinatesModel?,
    @SerializedName("endTransportLocation") val endTransportLocation: MapCoordinatesModel?,
    @SerializedName("customerAddress") val customerAddress: String?,
    @SerializedName("totalPaymentHolidaySeconds") val totalPaymentHolidaySeconds: Int?,
    @SerializedName("insideEndZones") val insideEndZones: List<String?>?,
    @SerializedName("absoluteStartDateTimeUtc") val absoluteStartDateTimeUtc: AbsoluteDateTime?,
    @SerializedName("personalWithdrawnMoney") val personalWithdrawnMoney: ValueMoney?,
    @SerializedName("personalForgiveMoney") val personalForgiveMoney: ValueMoney?,
    @SerializedName("bonusWithdrawnMoney") val bonusWithdrawnMoney: ValueMoney?,
    @SerializedName("bonusEnrolledMoney") val bonusEnrolledMoney: ValueMoney?,
    @SerializedName("summaryWithdrawn") val summaryWithdrawn: ValueMoney?,
    @SerializedName("insurance") val insurance: ValueMoney?,
    @SerializedName("withInsurance") val withInsurance: Boolean?,
    @SerializedName("insuranceNum") val insuranceNum: String?,
    @SerializedName("vendorId") val vendorId: String?,
    @SerializedName("transportType") val transportType: TransportType? = null
) {
    // Each constant matches a JSON string of the same spelling. Gson reads a string that matches
    // none of them as null, not as Unknown.
    enum class TransportType {
        /**
         * Unknown is only used when the JSON actually sends "Unknown".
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
         * A new constant needs its own SerializedName so its JSON spelling stays fixed even if the
         * Kotlin name is renamed.
         */
        @SerializedName("Powerbank")
        Powerbank
    }
}
