/*
 * Combines an ActivityDomain with its VehicleModel into one object for the active ride. It exposes
 * selected activity fields directly and builds a Vehicle from the rest when it is constructed.
 */
package ru.altavan.feature_map.active_ride.impl.domain.entity

import ru.altavan.data_ordering.api.entity.ActivityEvent
import ru.altavan.data_ordering.api.entity.ActivityStatus
import ru.altavan.data_ordering.api.entity.LockType
import ru.altavan.data_ordering.api.entity.Vehicle
import ru.altavan.data_ordering.api.entity.VehicleModel
import ru.altavan.data_ordering.api.entity.VehicleResponse

data class ActivityDataDomain(
    private val activityResponse: ActivityDomain,
    private val model: VehicleModel) {

    /**
     * Because of !!, a null status throws NullPointerException during construction, so only
     * activities with a status set can be wrapped.
     */
    val status: ActivityStatus = activityResponse.status!!

    val bookingsTime = activityResponse.bookingsTime
    val allowableBookingTimeMinutes = activityResponse.allowableBookingTimeMinutes
    val statistics = activityResponse.statistics
    val bonusWithdrawnMoney = activityResponse.bonusWithdrawnMoney
    val order = activityResponse.order

    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString; it starts as
     * Undefined and callers may reassign it.
     */
    var event: ActivityEvent = ActivityEvent.Undefined

    val lockCode = activityResponse.lockCode

    /**
     * A missing lock type falls back to NA instead of null.
     */
    val lockType = activityResponse.lockType ?: LockType.NA

    val useLockCode = activityResponse.useTransportLockCode

    /**
     * The vehicle gets empty lists for missing zones and null for lock, alarm, geofence and debt
     * data, so those values come from this class's own properties instead.
     */
    val vehicle = Vehicle(
        VehicleResponse(
            vehicleIdentifier = activityResponse.vehicleIdentifier,
            location = activityResponse.location,
            bikeModelId = activityResponse.bikeModelId,
            lastVehiclePhotos = null,
            incompleteOrder = null,
            charge = activityResponse.charge,
            electricSystem = null,
            useZones = activityResponse.useZones ?: emptyList(),
            endZones = activityResponse.endZones ?: emptyList(),
            status = activityResponse.status,
            lockType = null,
            useTransportLockCode = null,
            alarms = null,
            geofenceZone = null,
            hasDebt = null,
            nearBadParking = null
        ),
        model
    )

    val rateId = activityResponse.rateId

    val hasDebt = activityResponse.hasDebt

    val geofenceZone = activityResponse.geofenceZone
}
