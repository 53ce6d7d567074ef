/*
 * Holds one activity record as Gson reads it from JSON, with each property bound to a JSON key
 * through @SerializedName rather than by its Kotlin name. Every property is nullable, so a key
 * missing from the payload leaves that property null instead of failing the parse. Nested objects
 * such as statistics, charge, order, geofenceZone and the minutePassInfos list are parsed into
 * their own types in the same pass. Renaming a property leaves parsing unchanged, but editing a
 * key string changes which JSON field fills it.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_entities.ValueMoney
import java.util.Date

/**
 * Both "transportIdentifier" and the alternate "bikeIdentifier" fill vehicleIdentifier; if a
 * payload carries both, Gson keeps whichever it reads last, and when writing JSON it uses only
 * "transportIdentifier". Likewise "photos" fills lastVehiclePhotos and "referral" fills
 * referralCode. Only status and lockType default to null, so code that builds this class directly
 * must still pass every other argument, even when the value is null.
 */
data class ActivityResponse(
    @SerializedName("activityId")
    val activityId: String?,
    @SerializedName("status")
    val status: ActivityStatus? = null,
    @SerializedName("bookingsLeft")
    val bookingsLeft: Int?,
    @SerializedName("allowableBookingTimeMinutes")
    val allowableBookingTimeMinutes: Int?,
    @SerializedName(value = "transportIdentifier", alternate = ["bikeIdentifier"])
    val vehicleIdentifier: String?,
    @SerializedName("bookingsTime")
    val bookingsTime: Date?,
    @SerializedName("orderingStartDateTime")
    val orderingStartDateTime: Date?,
    @SerializedName("absoluteOrderingStartDateTime")
    val absoluteOrderingStartDateTime: AbsoluteDateTime?,
    @SerializedName("statistics")
    val statistics: StatisticsResponse?,
    @SerializedName("waitingNotConfirmed")
    val waitingNotConfirmed: Boolean?,
    @SerializedName("waitingNotConfirmedFrom")
    val waitingNotConfirmedFrom: Date?,
    @SerializedName("waitingNotConfirmedTimeoutSeconds")
    val waitingNotConfirmedTimeoutSeconds: Long?,
    @SerializedName("location")
    val location: MapCoordinatesModel?,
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
    val charge: ChargeResponse?,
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
    val lastVehiclePhotos: List<String>?,
    @SerializedName("absolutePaymentHolidayStartDateTime")
    val absolutePaymentHolidayStartDateTime: AbsoluteDateTime?,
    @SerializedName("absoluteStartDateTimeUtc")
    val absoluteStartDateTimeUtc: AbsoluteDateTime?,
    @SerializedName("paymentHolidayStartDateTime")
    val paymentHolidayStartDateTime: Date?,
    @SerializedName("paymentHolidayMinutes")
    val paymentHolidayMinutes: Int?,
    @SerializedName("lockType")
    val lockType: LockType? = null,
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
    val transportType: Order.TransportType?,
    @SerializedName("nullableCoordinates")
    val nullableCoordinates: Boolean?,
    @SerializedName("referral")
    val referralCode: String?
)
