/*
 * Converts the ordering API's activity entities into domain entities by copying each field across.
 * Nullable counters, flags, strings and lists from the response are replaced with defaults: 0,
 * 0.0, false, "", empty lists, or a default-constructed coordinates or charge object. Fields
 * without such a fallback are passed on exactly as received.
 */
package ru.altavan.feature_map.active_ride.impl.domain.entity

import ru.altavan.data_ordering.api.entity.ActivityData
import ru.altavan.data_ordering.api.entity.ActivityResponse
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel

/**
 * Maps the nested response with the ActivityResponse mapper below and carries the model across
 * unchanged.
 */
internal fun ActivityData.toDomain(): ActivityDataDomain {
    return ActivityDataDomain(
        activityResponse = activityResponse.toDomain(),
        model = model,
    )
}

/**
 * Defaults only apply where an elvis operator appears. For example, a missing bookingsLeft becomes
 * 0 and a missing location becomes MapCoordinatesModel(). Fields such as status, statistics, order
 * and lockCode keep whatever value the response held.
 */
internal fun ActivityResponse.toDomain(): ActivityDomain {
    return ActivityDomain(
        status = status,
        bookingsLeft = bookingsLeft ?: 0,
        allowableBookingTimeMinutes = allowableBookingTimeMinutes,
        vehicleIdentifier = vehicleIdentifier ?: "",
        bookingsTime = bookingsTime,
        orderingStartDateTime = orderingStartDateTime,
        absoluteOrderingStartDateTime = absoluteOrderingStartDateTime,
        statistics = statistics,
        waitingNotConfirmed = waitingNotConfirmed ?: false,
        waitingNotConfirmedFrom = waitingNotConfirmedFrom,
        waitingNotConfirmedTimeoutSeconds = waitingNotConfirmedTimeoutSeconds ?: 0,
        location = location ?: MapCoordinatesModel(),
        bikeModelId = bikeModelId ?: "",
        allowableBookingCountPerDay = allowableBookingCountPerDay ?: 0,
        bonusWithdrawn = bonusWithdrawn ?: 0.0,
        personalWithdrawn = personalWithdrawn ?: 0.0,
        bonusWithdrawnMoney = bonusWithdrawnMoney,
        charge = charge ?: ChargeResponse(),
        order = order,
        closeLockUseZones = closeLockUseZones,
        closeLockEndZones = closeLockEndZones,
        orderingTimeSeconds = orderingTimeSeconds ?: 0,
        lockCode = lockCode,
        useZones = useZones ?: emptyList(),
        endZones = endZones ?: emptyList(),
        lastVehiclePhotos = lastVehiclePhotos,
        absolutePaymentHolidayStartDateTime = absolutePaymentHolidayStartDateTime,
        absoluteStartDateTimeUtc = absoluteStartDateTimeUtc,
        paymentHolidayStartDateTime = paymentHolidayStartDateTime,
        paymentHolidayMinutes = paymentHolidayMinutes,
        lockType = lockType,
        useTransportLockCode = useTransportLockCode ?: false,
        alarms = alarms,
        rateId = rateId,
        geofenceZone = geofenceZone,
        hasDebt = hasDebt,
        solteTia = solteTia,
    )
}
