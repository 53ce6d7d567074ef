/*
 * Holds one activity snapshot read from JSON through Gson annotations: booking limits and times,
 * waiting-confirmation state, location, charge, zones, lock settings, withdrawn amounts and the
 * current order. Every constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor. Gson then starts from these defaults for any field the JSON omits.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.altavan.app.utils.MaskUtil

/**
 * The vehicle identifier is read from the key "transportIdentifier" or from the alternate key
 * "bikeIdentifier", and lastVehiclePhotos is read from "photos". Statistics, location and charge
 * default to new empty objects rather than null.
 */
data class ActivityResponse(
    val status: ActivityStatus? = null,
    val bookingsLeft: Int = 0,
    val allowableBookingTimeMinutes: Int? = null,
    @SerializedName(value = "transportIdentifier", alternate = ["bikeIdentifier"])
    val vehicleIdentifier: String = "",
    val bookingsTime: Date? = null,
    val orderingStartDateTime: Date? = null,
    val absoluteOrderingStartDateTime: AbsoluteDateTime? = null,
    val statistics: StatisticsResponse = StatisticsResponse(),
    val waitingNotConfirmed: Boolean = false,
    val waitingNotConfirmedFrom: Date? = null,
    val waitingNotConfirmedTimeoutSeconds: Long = 0,
    val location: MapCoordinates = MapCoordinates(),
    val bikeModelId: String = "",
    val allowableBookingCountPerDay: Int = 0,
    val bonusWithdrawn: Double = 0.0,
    val personalWithdrawn: Double = 0.0,
    val bonusWithdrawnMoney: ValueMoney? = null,
    val charge: ChargeResponse = ChargeResponse(),
    val order: Order? = null,
    val closeLockUseZones: List<String>? = emptyList(),
    val closeLockEndZones: List<String>? = emptyList(),
    val orderingTimeSeconds: Int = 0,
    val lockCode: String? = null,
    val useZones: List<String> = emptyList(),
    val endZones: List<String> = emptyList(),
    @SerializedName("photos") val lastVehiclePhotos: List<String>? = emptyList(),
    val lockDriver: LockDriver? = null,
    val absolutePaymentHolidayStartDateTime: AbsoluteDateTime? = null,
    val absoluteStartDateTimeUtc: AbsoluteDateTime? = null,
    val paymentHolidayStartDateTime: Date? = null,
    val paymentHolidayMinutes: Int? = null,
    val lockType: LockType? = null,
    val useTransportLockCode: Boolean = true,
    val alarms: List<String>? = emptyList(),
    val rateId: String? = null,
    val geofenceZone: GeofenceZone? = null,
    val solteTiaInfo: SolteTiaInfo? = null
) {
    // Hands the type and vehicleIdentifier to MaskUtil.getVehicleNumberMask and returns its
    // result. When the identifier was never set, the empty-string default is what gets passed.
    fun getTransportId(type: VehicleModel.Type) =
        MaskUtil.getVehicleNumberMask(type, vehicleIdentifier)
}
