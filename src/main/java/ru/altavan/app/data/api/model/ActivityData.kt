/*
 * Flattens an ActivityResponse and its VehicleModel into values computed once, when the object is
 * built. Most fields copy the response directly, while a few add defaults, derive a timestamp, or
 * build a Vehicle and a lock description. Only event is mutable; it starts as Undefined so the
 * caller can set it afterwards.
 */
package ru.altavan.app.data.api.model

import java.util.Date

import ru.altavan.app.ui.main.ride.activation.data.ActivationEntity
import ru.altavan.app.utils.getCurrentTimeInSeconds

data class ActivityData(
    private val activityResponse: ActivityResponse,
    private val model: VehicleModel
) {
    /**
     * The transport id is chosen by the model's type through getTransportId.
     */
    val transportId: String? = activityResponse.getTransportId(model.type)
    /**
     * Throws NullPointerException when the response has no status, so construction fails for such
     * responses.
     */
    val status: ActivityStatus = activityResponse.status!!
    val bookingsLeft: Int = activityResponse.bookingsLeft
    val bookingsTime: Date? = activityResponse.bookingsTime
    val orderingStartDateTime: Date? = activityResponse.orderingStartDateTime
    val allowableBookingTimeMinutes: Int? = activityResponse.allowableBookingTimeMinutes
    val statistics: StatisticsResponse? = activityResponse.statistics
    val waitingNotConfirmed = activityResponse.waitingNotConfirmed
    val waitingNotConfirmedFrom = activityResponse.waitingNotConfirmedFrom
    val waitingNotConfirmedTimeoutSeconds = activityResponse.waitingNotConfirmedTimeoutSeconds
    val absoluteOrderingStartDateTime: AbsoluteDateTime? =
        activityResponse.absoluteOrderingStartDateTime
    val allowableBookingCountPerDay: Int = activityResponse.allowableBookingCountPerDay
    val bonusWithdrawn: Double = activityResponse.bonusWithdrawn
    val bonusWithdrawnMoney: ValueMoney? = activityResponse.bonusWithdrawnMoney
    val order: Order? = activityResponse.order
    var event: ActivityEvent = ActivityEvent.Undefined
    val closeLockUseZones: List<String>? = activityResponse.closeLockUseZones
    val closeLockEndZones: List<String>? = activityResponse.closeLockEndZones
    val lockCode: String? = activityResponse.lockCode
    val lastVehiclePhotos: List<String>? = activityResponse.lastVehiclePhotos
    val lockDriver: LockDriver? = activityResponse.lockDriver
    val absolutePaymentHolidayStartDateTime: AbsoluteDateTime? =
        activityResponse.absolutePaymentHolidayStartDateTime
    /**
     * Current seconds minus the holiday offset. For example, if getCurrentTimeInSeconds returns
     * 1000 and differenceFromNowSeconds is 120, the result is 880. Without an absolute start the
     * result is simply the current time, and it stays fixed once the object is built.
     */
    val chargeRemainTimeStart =
        getCurrentTimeInSeconds() - (absolutePaymentHolidayStartDateTime?.differenceFromNowSeconds
            ?: 0)
    val paymentHolidayStartDateTime: Date? = activityResponse.paymentHolidayStartDateTime
    val paymentHolidayMinutes: Int? = activityResponse.paymentHolidayMinutes
    /**
     * A missing lock type falls back to LockType.NA.
     */
    val lockType: LockType = activityResponse.lockType ?: LockType.NA
    val useLockCode = activityResponse.useTransportLockCode
    /**
     * Missing zone lists become empty, and the unfilled VehicleResponse slots get null, false or
     * an empty rate.
     */
    val vehicle = Vehicle(
        VehicleResponse(
            activityResponse.vehicleIdentifier,
            activityResponse.location,
            activityResponse.bikeModelId,
            null,
            null,
            activityResponse.charge,
            null,
            activityResponse.useZones ?: emptyList(),
            activityResponse.endZones ?: emptyList(),
            activityResponse.status,
            null,
            null,
            false,
            VehicleResponse.Rate(emptyList()),
            null,
            null
        ), model
    )
    val alarm = activityResponse.alarms
    val rateId: String? = activityResponse.rateId
    val geofenceZone: GeofenceZone? = activityResponse.geofenceZone


    /**
     * True only when the absolute ordering start, the holiday start and the holiday minutes are
     * all present; no charge value is read.
     */
    val isLowBattery: Boolean
        get() = absoluteOrderingStartDateTime != null && paymentHolidayStartDateTime != null && paymentHolidayMinutes != null

    companion object {
        const val ACTIVITY_ALARM_PAYMENT = "Payment"
        const val ACTIVITY_ALARM_ZONE = "Zone"
    }

    /**
     * Builds a new Lock on each read, using an empty string when no lock code is present.
     */
    val lock: ActivationEntity.Lock
        get() = ActivationEntity.Lock(
            lockType = lockType,
            lockCode = lockCode ?: "",
            useTransportLockCode = useLockCode,
        )
}
