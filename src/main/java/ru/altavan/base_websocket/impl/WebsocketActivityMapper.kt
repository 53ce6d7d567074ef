/*
 * Converts an activity between the websocket model (`WebsocketActivity` and its nested types) and
 * the ordering model (`ActivityResponse`, `Order` and related entities), in both directions. Each
 * public method copies the flat fields directly and sends each nested object through a private
 * helper for that type and direction; the helpers come in mirrored pairs. Nothing is cached and no
 * state is kept between calls. The two directions are not exact inverses. Going toward the
 * ordering model, several missing numbers get defaults (0, 0.0, -1.0 or an empty id), while the
 * reverse direction copies values as they are, so a round trip can change the data.
 */
package ru.altavan.base_websocket.impl

import mapper.IWebsocketActivityMapper
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.AbsoluteDateTime
import ru.altavan.data_ordering.api.entity.ActivityResponse
import ru.altavan.data_ordering.api.entity.ActivityStatus
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.SolteTiaInfo
import ru.altavan.data_ordering.api.entity.GeofenceZone
import ru.altavan.data_ordering.api.entity.GeofenceZoneType
import ru.altavan.data_ordering.api.entity.LockType
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.MinutePassInfo
import ru.altavan.data_ordering.api.entity.Order
import ru.altavan.data_ordering.api.entity.StatisticsResponse

/**
 * Holds no fields, so one instance can serve any number of conversions, and call order does not
 * matter.
 */
class WebsocketActivityMapper : IWebsocketActivityMapper {
    /**
     * Builds the ordering-side activity one field at a time. Two fields are renamed:
     * `transportIdentifier` becomes `vehicleIdentifier` and `photos` becomes `lastVehiclePhotos`.
     * A nested value that is null stays null, because every helper starts with `?.let` or a `null`
     * branch. A nested value that is present may pick up defaults. For example, a statistics
     * object with only `distance = 2.5` comes out as distance 2.5, kcal 0.0, elapsedSeconds 0.0
     * and tripCount 0.
     */
    override fun toActivityResponse(websocketActivity: WebsocketActivity): ActivityResponse =
        ActivityResponse(
            activityId = websocketActivity.activityId,
            status = toActivityStatus(websocketActivity.status),
            bookingsLeft = websocketActivity.bookingsLeft,
            allowableBookingTimeMinutes = websocketActivity.allowableBookingTimeMinutes,
            vehicleIdentifier = websocketActivity.transportIdentifier,
            bookingsTime = websocketActivity.bookingsTime,
            orderingStartDateTime = websocketActivity.orderingStartDateTime,
            absoluteOrderingStartDateTime = toAbsoluteDateTime(websocketActivity.absoluteOrderingStartDateTime),
            statistics = toStatisticsResponse(websocketActivity.statistics),
            waitingNotConfirmed = websocketActivity.waitingNotConfirmed,
            waitingNotConfirmedFrom = websocketActivity.waitingNotConfirmedFrom,
            waitingNotConfirmedTimeoutSeconds = websocketActivity.waitingNotConfirmedTimeoutSeconds,
            location = toMapCoordinates(websocketActivity.location),
            bikeModelId = websocketActivity.bikeModelId,
            allowableBookingCountPerDay = websocketActivity.allowableBookingCountPerDay,
            bonusWithdrawn = websocketActivity.bonusWithdrawn,
            personalWithdrawn = websocketActivity.personalWithdrawn,
            bonusWithdrawnMoney = websocketActivity.bonusWithdrawnMoney,
            charge = toChargeResponse(websocketActivity.charge),
            order = toOrder(websocketActivity.order),
            closeLockUseZones = websocketActivity.closeLockUseZones,
            closeLockEndZones = websocketActivity.closeLockEndZones,
            orderingTimeSeconds = websocketActivity.orderingTimeSeconds,
            lockCode = websocketActivity.lockCode,
            useZones = websocketActivity.useZones,
            endZones = websocketActivity.endZones,
            lastVehiclePhotos = websocketActivity.photos,
            absolutePaymentHolidayStartDateTime = toAbsoluteDateTime(
                websocketActivity.absolutePaymentHolidayStartDateTime
            ),
            absoluteStartDateTimeUtc = toAbsoluteDateTime(websocketActivity.absoluteStartDateTimeUtc),
            paymentHolidayStartDateTime = websocketActivity.paymentHolidayStartDateTime,
            paymentHolidayMinutes = websocketActivity.paymentHolidayMinutes,
            lockType = toLockType(websocketActivity.lockType),
            useTransportLockCode = websocketActivity.useTransportLockCode,
            alarms = websocketActivity.alarms,
            rateId = websocketActivity.rateId,
            geofenceZone = toGeofenceZone(websocketActivity.geofenceZone),
            hasDebt = websocketActivity.hasDebt,
            solteTia = toSolteTiaInfo(websocketActivity.solteTia),
            displayedIdentifier = websocketActivity.displayedIdentifier,
            minutePassInfos = mapFromWebsocketActivityToOrdering(websocketActivity.minutePassInfos),
            transportType = when (websocketActivity.transportType) {
                // The transport type is mapped inline, and null stays null here.
                // `toWebsocketTransportType` behaves differently and turns null into `Unknown`.
                // Because `when` is used as an expression over an enum, adding a constant to
                // either enum stops compilation until a branch is added here.
                WebsocketActivity.TransportType.Bike -> Order.TransportType.Bike
                WebsocketActivity.TransportType.Scooter -> Order.TransportType.Scooter
                WebsocketActivity.TransportType.SnowScooter -> Order.TransportType.SnowScooter
                WebsocketActivity.TransportType.Unknown -> Order.TransportType.Unknown
                WebsocketActivity.TransportType.EBike -> Order.TransportType.EBike
                WebsocketActivity.TransportType.Powerbank -> Order.TransportType.Powerbank
                null -> null
            },
            nullableCoordinates = websocketActivity.nullableCoordinates,
            referralCode = websocketActivity.referralCode,
        )

    /**
     * Inverse of `toActivityResponse`, with the same two field renames reversed. A value sent
     * through both methods may not return unchanged. An `UNAVAILABLE` status comes back as `NA`,
     * and a null transport type comes back as `Unknown`. Statistics, geofence and time values that
     * were defaulted on the way in keep their defaults. The charge's second constructor argument
     * is always null.
     */
    override fun toWebsocketActivity(activity: ActivityResponse): WebsocketActivity =
        WebsocketActivity(
            activityId = activity.activityId,
            status = toWebsocketActivityStatus(activity.status),
            bookingsLeft = activity.bookingsLeft,
            allowableBookingTimeMinutes = activity.allowableBookingTimeMinutes,
            transportIdentifier = activity.vehicleIdentifier,
            bookingsTime = activity.bookingsTime,
            orderingStartDateTime = activity.orderingStartDateTime,
            absoluteOrderingStartDateTime = toWebsocketAbsoluteDateTime(activity.absoluteOrderingStartDateTime),
            statistics = toWebsocketStatistics(activity.statistics),
            waitingNotConfirmed = activity.waitingNotConfirmed,
            waitingNotConfirmedFrom = activity.waitingNotConfirmedFrom,
            waitingNotConfirmedTimeoutSeconds = activity.waitingNotConfirmedTimeoutSeconds,
            location = toWebsocketLocation(activity.location),
            bikeModelId = activity.bikeModelId,
            allowableBookingCountPerDay = activity.allowableBookingCountPerDay,
            bonusWithdrawn = activity.bonusWithdrawn,
            personalWithdrawn = activity.personalWithdrawn,
            bonusWithdrawnMoney = activity.bonusWithdrawnMoney,
            charge = toWebsocketCharge(activity.charge),
            order = toWebsocketOrder(activity.order),
            closeLockUseZones = activity.closeLockUseZones,
            closeLockEndZones = activity.closeLockEndZones,
            orderingTimeSeconds = activity.orderingTimeSeconds,
            lockCode = activity.lockCode,
            useZones = activity.useZones,
            endZones = activity.endZones,
            photos = activity.lastVehiclePhotos,
            absolutePaymentHolidayStartDateTime = toWebsocketAbsoluteDateTime(
                activity.absolutePaymentHolidayStartDateTime
            ),
            absoluteStartDateTimeUtc = toWebsocketAbsoluteDateTime(activity.absoluteStartDateTimeUtc),
            paymentHolidayStartDateTime = activity.paymentHolidayStartDateTime,
            paymentHolidayMinutes = activity.paymentHolidayMinutes,
            lockType = toWebsocketLockType(activity.lockType),
            useTransportLockCode = activity.useTransportLockCode,
            alarms = activity.alarms,
            rateId = activity.rateId,
            geofenceZone = toWebsocketGeofenceZone(activity.geofenceZone),
            solteTia = toWebsocketSolteTiaInfo(activity.solteTia),
            displayedIdentifier = activity.displayedIdentifier,
            hasDebt = activity.hasDebt,
            minutePassInfos = mapFromOrderingToWebsocketActivity(activity.minutePassInfos),
            transportType = toWebsocketTransportType(activity.transportType),
            nullableCoordinates = activity.nullableCoordinates,
            referralCode = activity.referralCode,
        )

    /**
     * A null list stays null and an empty list stays empty. Element order is kept, and the four
     * fields of each entry are copied without change or defaults.
     */
    private fun mapFromWebsocketActivityToOrdering(minutePassInfoList: List<WebsocketActivity.MinutePassInfo>?)
            : List<MinutePassInfo>? {
        return minutePassInfoList?.map { minutePassInfo ->
            MinutePassInfo(
                customerMinutePassId = minutePassInfo.customerMinutePassId,
                totalFreeMinutes = minutePassInfo.totalFreeMinutes,
                minutePassId = minutePassInfo.minutePassId,
                usedFreeMinutes = minutePassInfo.usedFreeMinutes,
            )
        }
    }

    /**
     * Mirror of `mapFromWebsocketActivityToOrdering`: null stays null, order is kept, and each
     * entry's four fields are copied as they are.
     */
    private fun mapFromOrderingToWebsocketActivity(minutePassInfoList: List<MinutePassInfo>?): List<WebsocketActivity.MinutePassInfo>? {
        return minutePassInfoList?.map { minutePassInfo ->
            WebsocketActivity.MinutePassInfo(
                customerMinutePassId = minutePassInfo.customerMinutePassId,
                totalFreeMinutes = minutePassInfo.totalFreeMinutes,
                minutePassId = minutePassInfo.minutePassId,
                usedFreeMinutes = minutePassInfo.usedFreeMinutes,
            )
        }
    }

    /**
     * Maps each websocket status to its ordering constant one-to-one. Nothing on this side
     * produces `UNAVAILABLE`, because the websocket enum has no constant that maps to it.
     */
    private fun toActivityStatus(activityStatus: WebsocketActivity.ActivityStatus?): ActivityStatus? =
        when (activityStatus) {
            WebsocketActivity.ActivityStatus.Booking -> ActivityStatus.BOOKING
            WebsocketActivity.ActivityStatus.NA -> ActivityStatus.NA
            WebsocketActivity.ActivityStatus.Ordered -> ActivityStatus.ORDERED
            WebsocketActivity.ActivityStatus.Ordering -> ActivityStatus.ORDERING
            WebsocketActivity.ActivityStatus.Waiting -> ActivityStatus.WAITING
            WebsocketActivity.ActivityStatus.Closing -> ActivityStatus.CLOSING
            null -> null
        }

    /**
     * This mapping is many-to-one, since both `NA` and `UNAVAILABLE` land on `NA`. Sending the
     * result back through `toActivityStatus` therefore gives `NA` for an activity that started as
     * `UNAVAILABLE`.
     */
    private fun toWebsocketActivityStatus(status: ActivityStatus?): WebsocketActivity.ActivityStatus? =
        when (status) {
            ActivityStatus.BOOKING -> WebsocketActivity.ActivityStatus.Booking
            ActivityStatus.NA -> WebsocketActivity.ActivityStatus.NA
            ActivityStatus.ORDERED -> WebsocketActivity.ActivityStatus.Ordered
            ActivityStatus.ORDERING -> WebsocketActivity.ActivityStatus.Ordering
            ActivityStatus.WAITING -> WebsocketActivity.ActivityStatus.Waiting
            ActivityStatus.CLOSING -> WebsocketActivity.ActivityStatus.Closing
            // The websocket model has no unavailable status
            ActivityStatus.UNAVAILABLE -> WebsocketActivity.ActivityStatus.NA
            null -> null
        }

    /**
     * A missing offset becomes 0 instead of null. For example, `utcValue = "…",
     * differenceFromNowSeconds = null` comes out with 0, which the ordering side cannot tell apart
     * from a real offset of zero. `utcValue` is copied as it is.
     */
    private fun toAbsoluteDateTime(absoluteDateTime: WebsocketActivity.AbsoluteDateTime?): AbsoluteDateTime? =
        absoluteDateTime?.let {
            AbsoluteDateTime(
                utcValue = it.utcValue,
                differenceFromNowSeconds = it.differenceFromNowSeconds ?: 0
            )
        }

    /**
     * Both fields are copied without defaults. An offset that was defaulted to 0 on the way in is
     * sent back as 0, not null.
     */
    private fun toWebsocketAbsoluteDateTime(absoluteDateTime: AbsoluteDateTime?): WebsocketActivity.AbsoluteDateTime? =
        absoluteDateTime?.let {
            WebsocketActivity.AbsoluteDateTime(
                utcValue = it.utcValue,
                differenceFromNowSeconds = it.differenceFromNowSeconds,
            )
        }

    /**
     * The websocket `batteryPercent` goes into the constructor parameter `_batteryPercent`, and
     * the other four fields are copied by name.
     */
    private fun toChargeResponse(charge: WebsocketActivity.Charge?): ChargeResponse? =
        charge?.let {
            ChargeResponse(
                _batteryPercent = it.batteryPercent,
                remainKm = it.remainKm,
                batteryForActiveInHours = it.batteryForActiveInHours,
                batteryForPassiveInHours = it.batteryForPassiveInHours,
                status = it.status
            )
        }

    /**
     * Arguments are passed by position, so they bind in the order of `WebsocketActivity.Charge`'s
     * constructor parameters. Null always fills the second parameter, and `_batteryPercent` fills
     * the first. Reordering or inserting constructor parameters changes which value lands where,
     * with no error if the types still match.
     */
    private fun toWebsocketCharge(chargeResponse: ChargeResponse?): WebsocketActivity.Charge? =
        chargeResponse?.let {
            WebsocketActivity.Charge(
                it._batteryPercent,
                null,
                it.remainKm,
                it.batteryForActiveInHours,
                it.batteryForPassiveInHours,
                it.status
            )
        }

    /**
     * A missing speed limit becomes 0. The zone type is mapped one-to-one and may stay null.
     * `geofenceRestrictionsDelayMinutes` is copied as it is.
     */
    private fun toGeofenceZone(geofenceZone: WebsocketActivity.GeofenceZone?): GeofenceZone? =
        geofenceZone?.let {
            GeofenceZone(
                speedLimit = it.speedLimit ?: 0,
                geofenceRestrictionsDelayMinutes = it.geofenceRestrictionsDelayMinutes,
                type = when (it.type) {
                    WebsocketActivity.GeofenceZone.Type.FOG -> GeofenceZoneType.FOG
                    WebsocketActivity.GeofenceZone.Type.LOW_SPEED -> GeofenceZoneType.LOW_SPEED
                    WebsocketActivity.GeofenceZone.Type.OTHER -> GeofenceZoneType.OTHER
                    WebsocketActivity.GeofenceZone.Type.RED -> GeofenceZoneType.RED
                    null -> null
                }
            )
        }

    /**
     * The speed limit, including any 0 filled in by `toGeofenceZone`, is copied back as it is. The
     * type mapping is the exact mirror of the one in `toGeofenceZone`.
     */
    private fun toWebsocketGeofenceZone(geofenceZone: GeofenceZone?): WebsocketActivity.GeofenceZone? =
        geofenceZone?.let {
            WebsocketActivity.GeofenceZone(
                speedLimit = it.speedLimit,
                geofenceRestrictionsDelayMinutes = it.geofenceRestrictionsDelayMinutes,
                type = when (it.type) {
                    GeofenceZoneType.FOG -> WebsocketActivity.GeofenceZone.Type.FOG
                    GeofenceZoneType.LOW_SPEED -> WebsocketActivity.GeofenceZone.Type.LOW_SPEED
                    GeofenceZoneType.OTHER -> WebsocketActivity.GeofenceZone.Type.OTHER
                    GeofenceZoneType.RED -> WebsocketActivity.GeofenceZone.Type.RED
                    null -> null
                },
            )
        }

    /**
     * Lock types map one-to-one by matching name, and null stays null.
     */
    private fun toLockType(lockType: WebsocketActivity.LockType?): LockType? =
        when (lockType) {
            WebsocketActivity.LockType.Carbine -> LockType.Carbine
            WebsocketActivity.LockType.Code -> LockType.Code
            WebsocketActivity.LockType.Electro -> LockType.Electro
            WebsocketActivity.LockType.Electronic -> LockType.Electronic
            WebsocketActivity.LockType.NA -> LockType.NA
            WebsocketActivity.LockType.TwoInOne -> LockType.TwoInOne
            null -> null
        }

    /**
     * Exact mirror of `toLockType`, so lock types round-trip without loss.
     */
    private fun toWebsocketLockType(lockType: LockType?): WebsocketActivity.LockType? =
        when (lockType) {
            LockType.Carbine -> WebsocketActivity.LockType.Carbine
            LockType.Code -> WebsocketActivity.LockType.Code
            LockType.Electro -> WebsocketActivity.LockType.Electro
            LockType.Electronic -> WebsocketActivity.LockType.Electronic
            LockType.NA -> WebsocketActivity.LockType.NA
            LockType.TwoInOne -> WebsocketActivity.LockType.TwoInOne
            null -> null
        }

    /**
     * Unlike the other enum helpers, the return type is non-null, and a missing transport type is
     * reported as `Unknown`. Only the top-level activity uses this helper. The `Order`'s own
     * transport type is mapped inline in `toWebsocketOrder` and keeps null.
     */
    private fun toWebsocketTransportType(transportType: Order.TransportType?): WebsocketActivity.TransportType =
        when (transportType) {
            Order.TransportType.Bike -> WebsocketActivity.TransportType.Bike
            Order.TransportType.Scooter -> WebsocketActivity.TransportType.Scooter
            Order.TransportType.SnowScooter -> WebsocketActivity.TransportType.SnowScooter
            Order.TransportType.Unknown -> WebsocketActivity.TransportType.Unknown
            Order.TransportType.EBike -> WebsocketActivity.TransportType.EBike
            Order.TransportType.Powerbank -> WebsocketActivity.TransportType.Powerbank
            null -> WebsocketActivity.TransportType.Unknown
        }

    /**
     * Converts the nested order. A missing id becomes an empty string. The three single locations
     * go through `toMapCoordinates`. Track points are converted inline with the same -1.0 default,
     * so `lat = 55.7, lng = null` becomes (55.7, -1.0). A null track stays null, and track order
     * is kept. `transportIdentifier` and `startBikeLocation` are renamed to `vehicleIdentifier`
     * and `startLocation`.
     */
    private fun toOrder(order: WebsocketActivity.Order?): Order? =
        order?.let {
            Order(
                id = it.id ?: "",
                accountId = it.accountId,
                accountPhoneNumber = it.accountPhoneNumber,
                vehicleIdentifier = it.transportIdentifier,
                startDateTimeUtc = it.startDateTimeUtc,
                endDateTimeUtc = it.endDateTimeUtc,
                startLocation = toMapCoordinates(it.startBikeLocation),
                track = it.track?.map { location ->
                    MapCoordinatesModel(
                        latitude = location.lat ?: -1.0,
                        longitude = location.lng ?: -1.0
                    )
                },
                statistics = toStatisticsResponse(it.statistics),
                bonusWithdrawn = it.bonusWithdrawn,
                personalWithdrawn = it.personalWithdrawn,
                bonusEnrolled = it.bonusEnrolled,
                customerLocation = toMapCoordinates(it.customerLocation),
                endTransportLocation = toMapCoordinates(it.endTransportLocation),
                customerAddress = it.customerAddress,
                totalPaymentHolidaySeconds = it.totalPaymentHolidaySeconds,
                insideEndZones = it.insideEndZones,
                absoluteStartDateTimeUtc = toAbsoluteDateTime(it.absoluteStartDateTimeUtc),
                personalWithdrawnMoney = it.personalWithdrawnMoney,
                bonusWithdrawnMoney = it.bonusWithdrawnMoney,
                bonusEnrolledMoney = it.bonusEnrolledMoney,
                summaryWithdrawn = it.summaryWithdrawn,
                personalForgiveMoney = it.personalForgiveMoney,
                insurance = it.insurance,
                withInsurance = it.withInsurance,
                insuranceNum = it.insuranceNum,
                vendorId = it.vendorId,
                transportType = when (it.transportType) {
                    // Same one-to-one transport mapping as the top-level activity, with null kept
                    // as null.
                    WebsocketActivity.TransportType.Bike -> Order.TransportType.Bike
                    WebsocketActivity.TransportType.Scooter -> Order.TransportType.Scooter
                    WebsocketActivity.TransportType.SnowScooter -> Order.TransportType.SnowScooter
                    WebsocketActivity.TransportType.Unknown -> Order.TransportType.Unknown
                    WebsocketActivity.TransportType.EBike -> Order.TransportType.EBike
                    WebsocketActivity.TransportType.Powerbank -> Order.TransportType.Powerbank
                    null -> null
                }
            )
        }

    /**
     * Reverse of `toOrder`. An id that `toOrder` filled with an empty string is sent back as that
     * empty string, not null. Coordinates are copied as they are, so a -1.0 default from the
     * inbound direction is sent back as -1.0.
     */
    private fun toWebsocketOrder(order: Order?): WebsocketActivity.Order? =
        order?.let {
            WebsocketActivity.Order(
                id = it.id,
                accountId = it.accountId,
                accountPhoneNumber = it.accountPhoneNumber,
                transportIdentifier = it.vehicleIdentifier,
                startDateTimeUtc = it.startDateTimeUtc,
                endDateTimeUtc = it.endDateTimeUtc,
                startBikeLocation = toWebsocketLocation(it.startLocation),
                // An empty track is sent as null
                track = it.track?.mapNotNull { coordinates -> toWebsocketLocation(coordinates) }
                    .takeUnless { locations -> locations.isNullOrEmpty() },
                statistics = toWebsocketStatistics(it.statistics),
                bonusWithdrawn = it.bonusWithdrawn,
                personalWithdrawn = it.personalWithdrawn,
                bonusEnrolled = it.bonusEnrolled,
                customerLocation = toWebsocketLocation(it.customerLocation),
                endTransportLocation = toWebsocketLocation(it.endTransportLocation),
                customerAddress = it.customerAddress,
                totalPaymentHolidaySeconds = it.totalPaymentHolidaySeconds,
                insideEndZones = it.insideEndZones?.filterNotNull(),
                absoluteStartDateTimeUtc = toWebsocketAbsoluteDateTime(it.absoluteStartDateTimeUtc),
                personalWithdrawnMoney = it.personalWithdrawnMoney,
                bonusWithdrawnMoney = it.bonusWithdrawnMoney,
                bonusEnrolledMoney = it.bonusEnrolledMoney,
                summaryWithdrawn = it.summaryWithdrawn,
                personalForgiveMoney = it.personalForgiveMoney,
                insurance = it.insurance,
                withInsurance = it.withInsurance,
                insuranceNum = it.insuranceNum,
                vendorId = it.vendorId,
                transportType = when (it.transportType) {
                    // Null stays null here, unlike `toWebsocketTransportType`, which returns
                    // `Unknown` for the activity-level type.
                    Order.TransportType.Bike -> WebsocketActivity.TransportType.Bike
                    Order.TransportType.Scooter -> WebsocketActivity.TransportType.Scooter
                    Order.TransportType.SnowScooter -> WebsocketActivity.TransportType.SnowScooter
                    Order.TransportType.Unknown -> WebsocketActivity.TransportType.Unknown
                    Order.TransportType.EBike -> WebsocketActivity.TransportType.EBike
                    Order.TransportType.Powerbank -> WebsocketActivity.TransportType.Powerbank
                    null -> null
                },
            )
        }

    /**
     * Every missing statistic becomes zero. For example, `distance = null, kcal = 12.0,
     * elapsedSeconds = null, tripCount = null` yields (0.0, 12.0, 0.0, 0). The ordering side
     * cannot tell a missing statistic from a real zero.
     */
    private fun toStatisticsResponse(statistics: WebsocketActivity.Statistics?): StatisticsResponse? =
        statistics?.let {
            StatisticsResponse(
                distance = it.distance ?: 0.0,
                kcal = it.kcal ?: 0.0,
                elapsedSeconds = it.elapsedSeconds ?: 0.0,
                tripCount = it.tripCount ?: 0
            )
        }

    /**
     * Copies all four values by name, including any zeros filled in by `toStatisticsResponse`.
     */
    private fun toWebsocketStatistics(statistics: StatisticsResponse?): WebsocketActivity.Statistics? =
        statistics?.let {
            WebsocketActivity.Statistics(
                distance = it.distance,
                elapsedSeconds = it.elapsedSeconds,
                kcal = it.kcal,
                tripCount = it.tripCount,
            )
        }

    /**
     * A missing latitude or longitude becomes -1.0 on its own, so a location with only `lat =
     * 10.0` becomes (10.0, -1.0). Code reading the result sees -1.0, never null, for a missing
     * coordinate.
     */
    private fun toMapCoordinates(location: WebsocketActivity.Location?): MapCoordinatesModel? =
        location?.let {
            MapCoordinatesModel(
                latitude = it.lat ?: -1.0,
                longitude = it.lng ?: -1.0
            )
        }

    /**
     * Copies both coordinates without any check. A -1.0 produced by `toMapCoordinates` is sent
     * back as -1.0, not null.
     */
    private fun toWebsocketLocation(mapCoordinates: MapCoordinatesModel?): WebsocketActivity.Location? =
        mapCoordinates?.let {
            WebsocketActivity.Location(
                lat = it.latitude,
                lng = it.longitude,
            )
        }

    /**
     * Copies all four fields by name, with no defaults.
     */
    private fun toSolteTiaInfo(solteTia: WebsocketActivity.SolteTiaInfo?): SolteTiaInfo? =
        solteTia?.let {
            SolteTiaInfo(
                solteTiaId = it.solteTiaId,
                freeMinutes = it.freeMinutes,
                name = it.name,
                endFreeTime = it.endFreeTime
            )
        }

    /**
     * Exact mirror of `toSolteTiaInfo`, so this object round-trips unchanged.
     */
    private fun toWebsocketSolteTiaInfo(solteTia: SolteTiaInfo?): WebsocketActivity.SolteTiaInfo? =
        solteTia?.let {
            WebsocketActivity.SolteTiaInfo(
                solteTiaId = it.solteTiaId,
                freeMinutes = it.freeMinutes,
                name = it.name,
                endFreeTime = it.endFreeTime,
            )
        }
}
