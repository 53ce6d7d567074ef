/*
 * Converts socket-layer activity entities into their ordering-layer counterparts, with one
 * extension function per type. toOrderingActivityResponse is the entry point: it copies plain
 * fields as they are and hands each nested object to the matching mapper below. Those mappers
 * reuse the coordinate, money, statistics and date mappers, so Order and ActivityResponse share
 * the same conversions. The functions hold no state and can be called in any order. Each nullable
 * nested value is mapped through a safe call, so null on the socket side stays null on the
 * ordering side.
 */
package ru.altavan.feature_map.active_ride.impl.domain.entity

import ru.altavan.data_ordering.api.entity.AbsoluteDateTime
import ru.altavan.data_ordering.api.entity.ActivityResponse
import ru.altavan.data_ordering.api.entity.GeofenceZoneType
import ru.altavan.data_socket.api.entity.ActivityStatus
import ru.altavan.data_socket.api.entity.ChargeResponse
import ru.altavan.data_socket.api.entity.SolteTiaInfo
import ru.altavan.data_socket.api.entity.GeofenceZone
import ru.altavan.data_socket.api.entity.LockType
import ru.altavan.data_socket.api.entity.MapCoordinatesModel
import ru.altavan.data_socket.api.entity.Order
import ru.altavan.data_socket.api.entity.StatisticsResponse
import ru.altavan.data_socket.api.entity.ValueMoney

/**
 * Both date fields are copied unchanged into a new ordering-layer AbsoluteDateTime, with no
 * recomputation of the difference from now.
 */
fun ru.altavan.data_socket.api.entity.AbsoluteDateTime.toOrderingAbsoluteDateTime() =
    AbsoluteDateTime(
        utcValue = utcValue,
        differenceFromNowSeconds = differenceFromNowSeconds
    )

/**
 * Fields whose types both layers share, such as the zone lists, alarms, photos and lock code, are
 * passed through untouched. Every layer-specific type goes through its own mapper behind ?., so a
 * missing status, charge, order or geofence zone yields null rather than an exception.
 */
fun ru.altavan.data_socket.api.entity.ActivityResponse.toOrderingActivityResponse() =
    ActivityResponse(
        activityId = activityId,
        status = status?.toOrderingActivityStatus(),
        bookingsLeft = bookingsLeft,
        allowableBookingTimeMinutes = allowableBookingTimeMinutes,
        vehicleIdentifier = vehicleIdentifier,
        bookingsTime = bookingsTime,
        orderingStartDateTime = orderingStartDateTime,
        absoluteOrderingStartDateTime = absoluteOrderingStartDateTime?.toOrderingAbsoluteDateTime(),
        statistics = statistics?.toOrderingStatisticResponse(),
        waitingNotConfirmed = waitingNotConfirmed,
        waitingNotConfirmedFrom = waitingNotConfirmedFrom,
        waitingNotConfirmedTimeoutSeconds = waitingNotConfirmedTimeoutSeconds,
        location = location?.toOrderingMapCoordinatesModel(),
        bikeModelId = bikeModelId,
        allowableBookingCountPerDay = allowableBookingCountPerDay,
        bonusWithdrawn = bonusWithdrawn,
        personalWithdrawn = personalWithdrawn,
        bonusWithdrawnMoney = bonusWithdrawnMoney?.toOrderingValueMoney(),
        charge = charge?.toOrderingChargeResponse(),
        order = order?.toOrderingOrder(),
        closeLockUseZones = closeLockUseZones,
        closeLockEndZones = closeLockEndZones,
        orderingTimeSeconds = orderingTimeSeconds,
        lockCode = lockCode,
        useZones = useZones,
        endZones = endZones,
        lastVehiclePhotos = lastVehiclePhotos,
        absolutePaymentHolidayStartDateTime = absolutePaymentHolidayStartDateTime?.toOrderingAbsoluteDateTime(),
        absoluteStartDateTimeUtc = absoluteStartDateTimeUtc?.toOrderingAbsoluteDateTime(),
        paymentHolidayStartDateTime = paymentHolidayStartDateTime,
        paymentHolidayMinutes = paymentHolidayMinutes,
        lockType = lockType?.toOrderingLockType(),
        useTransportLockCode = useTransportLockCode,
    alarms = alarms,
        rateId = rateId,
        geofenceZone = geofenceZone?.toOrderingGeofenceZone(),
        hasDebt = hasDebt,
        solteTia = solteTia?.toOrderingSolteTiaInfo()
)

/**
 * Maps constant by constant rather than by name. Because the when is used as a value it must be
 * exhaustive, so a new socket-side constant stops compilation until a branch is added here; for
 * example, WAITING becomes the ordering WAITING.
 */
fun ActivityStatus.toOrderingActivityStatus() = when(this) {
    ActivityStatus.NA -> ru.altavan.data_ordering.api.entity.ActivityStatus.NA
    ActivityStatus.BOOKING -> ru.altavan.data_ordering.api.entity.ActivityStatus.BOOKING
    ActivityStatus.ORDERING -> ru.altavan.data_ordering.api.entity.ActivityStatus.ORDERING
    ActivityStatus.ORDERED -> ru.altavan.data_ordering.api.entity.ActivityStatus.ORDERED
    ActivityStatus.WAITING -> ru.altavan.data_ordering.api.entity.ActivityStatus.WAITING
    ActivityStatus.CLOSING -> ru.altavan.data_ordering.api.entity.ActivityStatus.CLOSING
    ActivityStatus.UNAVAILABLE -> ru.altavan.data_ordering.api.entity.ActivityStatus.UNAVAILABLE
}

/**
 * All four statistics fields copy across one to one with no conversion.
 */
fun StatisticsResponse.toOrderingStatisticResponse() =
    ru.altavan.data_ordering.api.entity.StatisticsResponse(
        distance = distance,
        kcal = kcal,
        elapsedSeconds = elapsedSeconds,
        tripCount = tripCount
    )

/**
 * Latitude and longitude are copied without rounding or validation, so out-of-range coordinates
 * pass straight through.
 */
fun ru.altavan.data_socket.api.entity.MapCoordinatesModel.toOrderingMapCoordinatesModel() =
    ru.altavan.data_ordering.api.entity.MapCoordinatesModel(
        latitude = latitude,
        longitude = longitude
    )

/**
 * value, value100 and valueFormatted are copied independently and nothing is recomputed from
 * culture, so the result is only as consistent as the socket object it came from.
 */
fun ValueMoney.toOrderingValueMoney() =
    ru.altavan.data_ordering.api.entity.ValueMoney(
        value = value,
        culture = culture,
        value100 = value100,
        valueFormatted = valueFormatted
    )

/**
 * track is mapped point by point: a null track stays null and an empty one becomes an empty list.
 * Every money field, including insurance and summaryWithdrawn, goes through toOrderingValueMoney,
 * while identifiers, flags and timestamps are copied as they are.
 */
fun ru.altavan.data_socket.api.entity.Order.toOrderingOrder() =
    ru.altavan.data_ordering.api.entity.Order(
        id = id,
        accountId = accountId,
        accountPhoneNumber = accountPhoneNumber,
        vehicleIdentifier = vehicleIdentifier,
        startDateTimeUtc = startDateTimeUtc,
        endDateTimeUtc = endDateTimeUtc,
        startLocation = startLocation?.toOrderingMapCoordinatesModel(),
        track = track?.map { it.toOrderingMapCoordinatesModel() },
        statistics = statistics?.toOrderingStatisticResponse(),
        bonusWithdrawn = bonusWithdrawn,
        personalWithdrawn = personalWithdrawn,
        bonusEnrolled = bonusEnrolled,
        customerLocation = customerLocation?.toOrderingMapCoordinatesModel(),
        endTransportLocation = endTransportLocation?.toOrderingMapCoordinatesModel(),
        customerAddress = customerAddress,
        totalPaymentHolidaySeconds = totalPaymentHolidaySeconds,
        insideEndZones = insideEndZones,
        absoluteStartDateTimeUtc = absoluteStartDateTimeUtc?.toOrderingAbsoluteDateTime(),
        personalForgiveMoney = personalForgiveMoney?.toOrderingValueMoney(),
        personalWithdrawnMoney = personalWithdrawnMoney?.toOrderingValueMoney(),
        bonusEnrolledMoney = bonusEnrolledMoney?.toOrderingValueMoney(),
        bonusWithdrawnMoney = bonusWithdrawnMoney?.toOrderingValueMoney(),
        summaryWithdrawn = summaryWithdrawn?.toOrderingValueMoney(),
        insurance = insurance?.toOrderingValueMoney(),
        withInsurance = withInsurance,
        insuranceNum = insuranceNum,
        vendorId = vendorId
    )

/**
 * batteryPercent is read from _batteryPercent, not from a property of the same name. status is
 * passed through without an enum mapping, so its type must already fit both sides.
 */
fun ChargeResponse.toOrderingChargeResponse() =
    ru.altavan.data_ordering.api.entity.ChargeResponse(
        batteryPercent = _batteryPercent,
        remainKm = remainKm,
        batteryForActiveInHours = batteryForActiveInHours,
        batteryForPassiveInHours = batteryForPassiveInHours,
        status = status
    )

/**
 * This uses the same exhaustive, constant-by-constant mapping as the activity status: Code maps to
 * Code and TwoInOne to TwoInOne. A new socket lock type needs a branch here before the code
 * compiles.
 */
fun LockType.toOrderingLockType() = when(this) {
    LockType.NA -> ru.altavan.data_ordering.api.entity.LockType.NA
    LockType.Code -> ru.altavan.data_ordering.api.entity.LockType.Code
    LockType.Electro -> ru.altavan.data_ordering.api.entity.LockType.Electro
    LockType.Carbine -> ru.altavan.data_ordering.api.entity.LockType.Carbine
    LockType.Electronic -> ru.altavan.data_ordering.api.entity.LockType.Electronic
    LockType.TwoInOne -> ru.altavan.data_ordering.api.entity.LockType.TwoInOne
}

/**
 * type is converted without a safe call, so the socket GeofenceZone's type is non-null; speedLimit
 * is copied unchanged.
 */
fun GeofenceZone.toOrderingGeofenceZone() =
    ru.altavan.data_ordering.api.entity.GeofenceZone(
        type = type.toOrderingGeofenceZoneType(),
        speedLimit = speedLimit
    )

/**
 * The receiver is spelled out in full because both layers use the name GeofenceZoneType, and the
 * result is the imported ordering type.
 */
fun ru.altavan.data_socket.api.entity.GeofenceZoneType.toOrderingGeofenceZoneType() = when(this) {
    ru.altavan.data_socket.api.entity.GeofenceZoneType.FOG -> GeofenceZoneType.FOG
    ru.altavan.data_socket.api.entity.GeofenceZoneType.RED -> GeofenceZoneType.RED
    ru.altavan.data_socket.api.entity.GeofenceZoneType.LOW_SPEED -> GeofenceZoneType.LOW_SPEED
    ru.altavan.data_socket.api.entity.GeofenceZoneType.OTHER -> GeofenceZoneType.OTHER
}

/**
 * The four fields are copied one to one; freeMinutes and endFreeTime are not checked against each
 * other.
 */
fun SolteTiaInfo.toOrderingSolteTiaInfo() =
    ru.altavan.data_ordering.api.entity.SolteTiaInfo(
        solteTiaId = solteTiaId,
        name = name,
        freeMinutes = freeMinutes,
        endFreeTime = endFreeTime
    )
