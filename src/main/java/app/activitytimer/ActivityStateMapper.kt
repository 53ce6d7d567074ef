/*
 * Builds the ride container state from a websocket activity. It combines the minute-packets flag
 * config, the vehicle that the vehicle mapper builds from the same activity, and the activity's
 * own geofence and order fields. buildState suspends while it fetches the config. It then fills
 * the state, using private helpers to turn the geofence zone and the transport's charge status
 * into UI types.
 */
package app.activitytimer

import ride.state.GeoFence
import ride.state.LowChargeStatus
import ride.state.RideContainerState
import rentinfo.VehicleMapper
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.MinutePacketsConfig
import ru.altavan.data_ordering.api.entity.ChargeResponse

class ActivityStateMapper(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val vehicleMapper: VehicleMapper,
) {
    suspend fun buildState(activity: WebsocketActivity): RideContainerState {
        val config = flagrConfigRepository.getFlagrConfig(MinutePacketsConfig::class.java)
        // If the flag value is missing, the additional purchase button stays hidden.
        val isAdditionalButtonVisibility = config.isAdditionalPurchaseOn ?: false

        val vehicle = vehicleMapper.buildVehicle(activity)

        return RideContainerState(
            currentActivity = activity,
            geoFence = mapGeoFence(activity.geofenceZone),
            isAdditionalButtonVisibility = isAdditionalButtonVisibility,
            speedLimit = activity.geofenceZone?.speedLimit,
            cityId = vehicle.transport.cityId,
            orderId = activity.order?.id.orEmpty(),
            vendorId = vehicle.transport.vendorId,
            lowChargeStatus = mapChargeStatus(vehicle.transport.charge?.status)
        )
    }

    /**
     * Any other status, including null, gives null, which means no low-charge state is shown.
     */
    private fun mapChargeStatus(chargeStatus: String?): LowChargeStatus? = when (chargeStatus) {
        ChargeResponse.ChargeStatus.CHARGE_IS_LOW.status -> LowChargeStatus.Low
        ChargeResponse.ChargeStatus.CHARGE_IS_EXTREMELY_LOW.status -> LowChargeStatus.ExtremelyLow
        else -> null
    }

    private fun mapGeoFence(geoFenceZone: WebsocketActivity.GeofenceZone?): GeoFence {
        val restrictedZoneDelay = geoFenceZone?.geofenceRestrictionsDelayMinutes?.toInt()

        // The branch order sets priority. A positive restriction delay wins over the zone type, so
        // a RED zone with a delay of 5 becomes RestrictedZone(5). A delay of 0 or null falls
        // through to the type checks. A null zone ends at Other.
        return when {
            restrictedZoneDelay != null && restrictedZoneDelay > 0
            -> GeoFence.RestrictedZone(restrictedZoneDelay)

            geoFenceZone?.type == WebsocketActivity.GeofenceZone.Type.FOG -> GeoFence.Fog

            geoFenceZone?.type == WebsocketActivity.GeofenceZone.Type.RED -> GeoFence.Red

            geoFenceZone?.type == WebsocketActivity.GeofenceZone.Type.LOW_SPEED -> GeoFence.LowSpeed

            else -> GeoFence.Other
        }
    }
}
