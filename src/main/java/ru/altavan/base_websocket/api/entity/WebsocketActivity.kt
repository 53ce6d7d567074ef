/*
 * Maps one JSON activity payload onto immutable Kotlin values through Gson's SerializedName keys.
 * Nested data classes hold the charge, order, location, statistics and timing details, and enums
 * hold every string-coded state. WebsocketActivity is the root, and Statistics, Location,
 * AbsoluteDateTime and TransportType are reused inside Order, so one JSON shape feeds both levels.
 * Every property is nullable, so a key missing from the message reads as null, and callers must
 * check each field before use. The types hold no behaviour and need no call order.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.altavan.core_entities.ValueMoney

/**
 * Gson fills each parameter from the JSON key named in its annotation, not from the Kotlin name.
 * For example, referralCode is read from the key referral, so renaming a property is safe but
 * editing an annotation changes what is parsed.
 */
data class WebsocketActivity(
    @SerializedName("activityId")
    val activityId: String?,
    @SerializedName("status")
    val status: ActivityStatus?,
    @SerializedName("bookingsLeft")
    val bookingsLeft: Int?,
    @SerializedName("allowableBookingTimeMinutes")
    val allowableBookingTimeMinutes: Int?,
    @SerializedName("transportIdentifier")
    val transportIdentifier: String?,
    @SerializedName("bookingsTime")
    val bookingsTime: Date?,
    @SerializedName("orderingStartDateTime")
    val orderingStartDateTime: Date?,
    @SerializedName("absoluteOrderingStartDateTime")
    val absoluteOrderingStartDateTime: AbsoluteDateTime?,
    @SerializedName("statistics")
    val statistics: Statistics?,
    @SerializedName("waitingNotConfirmed")
    val waitingNotConfirmed: Boolean?,
    @SerializedName("waitingNotConfirmedFrom")
    val waitingNotConfirmedFrom: Date?,
    @SerializedName("waitingNotConfirmedTimeoutSeconds")
    val waitingNotConfirmedTimeoutSeconds: Long?,
    @SerializedName("location")
    val location: Location?,
    @SerializedName("bikeModelId")
    val bikeModelId: String?,
    @SerializedName("allowableBookingCountPerDay")
    val allowableBookingCountPerDay: Int?,
    @SerializedName("bonusWithdrawn")
    val bonusWithdrawn: Double?,
    @SerializedName("personalWithdrawn")
    val personalWithdrawn: Double?,
    @SerializedName("bonusWithdrawnMoney")
    val bonusWithdrawnMoney: ValueMoney?,
    @SerializedName("charge")
    val charge: Charge?,
    @SerializedName("order")
    val order: Order?,
    @SerializedName("closeLockUseZones")
    val closeLockUseZones: List<String>?,
    @SerializedName("closeLockEndZones")
    val closeLockEndZones: List<String>?,
    @SerializedName("orderingTimeSeconds")
    val orderingTimeSeconds: Int?,
    @SerializedName("lockCode")
    val lockCode: String?,
    @SerializedName("useZones")
    val useZones: List<String>?,
    @SerializedName("endZones")
    val endZones: List<String>?,
    @SerializedName("photos")
    val photos: List<String>?,
    @SerializedName("absolutePaymentHolidayStartDateTime")
    val absolutePaymentHolidayStartDateTime: AbsoluteDateTime?,
    @SerializedName("absoluteStartDateTimeUtc")
    val absoluteStartDateTimeUtc: AbsoluteDateTime?,
    @SerializedName("paymentHolidayStartDateTime")
    val paymentHolidayStartDateTime: Date?,
    @SerializedName("paymentHolidayMinutes")
    val paymentHolidayMinutes: Int?,
    @SerializedName("lockType")
    val lockType: LockType?,
    @SerializedName("useTransportLockCode")
    val useTransportLockCode: Boolean?,
    @SerializedName("alarms")
    val alarms: List<String>?,
    @SerializedName("rateId")
    val rateId: String?,
    @SerializedName("geofenceZone")
    val geofenceZone: GeofenceZone?,
    @SerializedName("hasDebt")
    val hasDebt: Boolean?,
    @SerializedName("solteTia")
    val solteTia: SolteTiaInfo?,
    @SerializedName("displayedIdentifier")
    val displayedIdentifier: String?,
    @SerializedName("minutePassInfos")
    val minutePassInfos: List<MinutePassInfo>?,
    @SerializedName("transportType")
    val transportType: TransportType?,
    @SerializedName("nullableCoordinates")
    val nullableCoordinates: Boolean?,
    @SerializedName("referral")
    val referralCode: String?,
) {
    // Gson matches the incoming string against these exact annotated names. A value outside these
    // six, including one that differs only in case, leaves status null rather than failing the
    // whole parse.
    enum class ActivityStatus {
        @SerializedName("NA")
        NA,

        @SerializedName("Booking")
        Booking,

        @SerializedName("Ordering")
        Ordering,

        @SerializedName("Ordered")
        Ordered,

        @SerializedName("Waiting")
        Waiting,

        @SerializedName("Closing")
        Closing
    }

    // The percentages and ranges are Doubles, so a JSON number such as 87.5 keeps its fraction.
    // Status stays a plain String, so any server value is accepted unchanged.
    data class Charge(
        @SerializedName("batteryPercent")
        val batteryPercent: Double?,
        @SerializedName("customerPercent")
        val customerPercent: Double?,
        @SerializedName("remainKm")
        val remainKm: Double?,
        @SerializedName("batteryForActiveInHours")
        val batteryForActiveInHours: Double?,
        @SerializedName("batteryForPassiveInHours")
        val batteryForPassiveInHours: Double?,
        @SerializedName("status")
        val status: String?
    )

    data class SolteTiaInfo(
        @SerializedName("solteTiaId")
        val solteTiaId: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("freeMinutes")
        val freeMinutes: Int?,
        @SerializedName("endFreeTime")
        val endFreeTime: Date?
    )

    // These three properties have no SerializedName, so under Gson's default naming the keys must
    // be spelled exactly type, speedLimit and geofenceRestrictionsDelayMinutes. Renaming a
    // property here changes the JSON it expects.
    data class GeofenceZone(val type: Type?, val speedLimit: Int?, val geofenceRestrictionsDelayMinutes: Int?) {
        /**
         * The constants are upper-case while the wire strings are mixed-case, so only the
         * annotations map Fog to FOG and LowSpeed to LOW_SPEED. Dropping one would make that zone
         * type decode to null.
         */
        enum class Type {
            @SerializedName("Fog")
            FOG,

            @SerializedName("Red")
            RED,

            @SerializedName("LowSpeed")
            LOW_SPEED,

            @SerializedName("Other")
            OTHER
        }
    }

    // This latitude and longitude pair is reused for the activity location, the order's start and
    // end points, the customer location and each point of an order track.
    data class Location(
        @SerializedName("lat")
        val lat: Double?,
        @SerializedName("lng")
        val lng: Double?
    )

    // Holds a moment twice, as a Date in utcValue and as a signed seconds count in
    // differenceFromNowSeconds. Both are taken as sent, so nothing here keeps the two consistent.
    data class AbsoluteDateTime(
        @SerializedName("utcValue")
        val utcValue: Date?,

        @SerializedName("differenceFromNowSeconds")
        val differenceFromNowSeconds: Int?
    )

    enum class LockType {
        /**
         * The wire value None lands on NA, and Twoinone lands on TwoInOne. Gson compares
         * case-sensitively, so these annotations cannot be removed even where the names look
         * alike.
         */
        @SerializedName("None")
        NA,

        @SerializedName("Code")
        Code,

        @SerializedName("Electro")
        Electro,

        @SerializedName("Carbine")
        Carbine,

        @SerializedName("Electronic")
        Electronic,

        @SerializedName("Twoinone")
        TwoInOne,
    }

    // Remaining minutes are not stored, so a caller derives them: totalFreeMinutes 30 with
    // usedFreeMinutes 12 leaves 18.
    data class MinutePassInfo(
        @SerializedName("customerMinutePassId")
        val customerMinutePassId: String?,
        @SerializedName("totalFreeMinutes")
        val totalFreeMinutes: Int?,
        @SerializedName("minutePassId")
        val minutePassId: String?,
        @SerializedName("usedFreeMinutes")
        val usedFreeMinutes: Int?
    )

    // Repeats several root keys, such as transportIdentifier, statistics, absoluteStartDateTimeUtc
    // and transportType. Each copy is decoded on its own, so the two levels can disagree if the
    // payload does. Amounts come in pairs of a plain Double and a ValueMoney, such as
    // bonusWithdrawn and bonusWithdrawnMoney.
    data class Order(
        @SerializedName("id")
        val id: String?,
        @SerializedName("accountId")
        val accountId: String?,
        @SerializedName("accountPhoneNumber")
        val accountPhoneNumber: String?,
        @SerializedName("transportIdentifier")
        val transportIdentifier: String?,
        @SerializedName("startDateTimeUtc")
        val startDateTimeUtc: Date?,
        @SerializedName("endDateTimeUtc")
        val endDateTimeUtc: Date?,
        @SerializedName("startBikeLocation")
        val startBikeLocation: Location?,

        @SerializedName("track")
        val track: List<Location>?,

        @SerializedName("statistics")
        val statistics: Statistics?,

        @SerializedName("bonusWithdrawn") // not money
        val bonusWithdrawn: Double?,

        @SerializedName("personalWithdrawn") // not money
        val personalWithdrawn: Double?,

        @SerializedName("bonusEnrolled") // not money
        val bonusEnrolled: Double?,

        @SerializedName("customerLocation")
        val customerLocation: Location?,

        @SerializedName("endTransportLocation")
        val endTransportLocation: Location?,

        @SerializedName("customerAddress")
        val customerAddress: String?,

        @SerializedName("totalPaymentHolidaySeconds")
        val totalPaymentHolidaySeconds: Int?,

        @SerializedName("insideEndZones")
        val insideEndZones: List<String>?,

        @SerializedName("absoluteStartDateTimeUtc")
        val absoluteStartDateTimeUtc: AbsoluteDateTime?,

        @SerializedName("personalWithdrawnMoney")
        val personalWithdrawnMoney: ValueMoney?,

        @SerializedName("personalForgiveMoney")
        val personalForgiveMoney: ValueMoney?,

        @SerializedName("bonusWithdrawnMoney")
        val bonusWithdrawnMoney: ValueMoney?,

        @SerializedName("bonusEnrolledMoney")
        val bonusEnrolledMoney: ValueMoney?,

        @SerializedName("summaryWithdrawn")
        val summaryWithdrawn: ValueMoney?,

        @SerializedName("insurance")
        val insurance: ValueMoney?,

        @SerializedName("withInsurance")
        val withInsurance: Boolean?,

        @SerializedName("insuranceNum")
        val insuranceNum: String?,

        @SerializedName("vendorId")
        val vendorId: String?,

        @SerializedName("transportType")
        val transportType: TransportType?
    )

    // These counters are shared by the activity and its order. elapsedSeconds is a Double, so
    // fractional seconds survive decoding.
    data class Statistics(
        @SerializedName("distance")
        val distance: Double?,
        @SerializedName("kcal")
        val kcal: Double?,
        @SerializedName("elapsedSeconds")
        val elapsedSeconds: Double?,
        @SerializedName("tripCount")
        val tripCount: Int?
    )

    // Used at both the activity and the order level. An unlisted transport string decodes to null,
    // not to Unknown, because Gson only maps names it finds here.
    enum class TransportType {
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

        @SerializedName("Powerbank")
        Powerbank,
    }

}
