/*
 * Builds the active-ride screen model from rental activity data and keeps it current.
 * getMapRentModel creates the first model, with an empty rent time and no tariff. updateRentTime,
 * updateDistance and updateCharge each return a copy with only their fields replaced, so callers
 * must keep the returned model. Charge status strings are matched against the ChargeStatus entries
 * and fall back to EMPTY. Distances in metres are shown as whole kilometres.
 */
package ru.altavan.app.mappers

import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.ChargeResponse
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel
import ru.altavan.app.utils.MaskUtil

class RentMapper {

    fun getMapRentModel(activity: ActivityData, type: VehicleModel.Type): ActiveRideModel {
        // Missing statistics count as zero distance, shown as "0". A missing display name, image
        // or bonus amount becomes an empty string.
        return ActiveRideModel(
            transportIdentifier = activity.vehicle.vehicleInfo.identifier,
            imageUrl = activity.vehicle.model.imgUrl ?: "",
            name = activity.vehicle.model.displayName?.displayName ?: "",
            number = MaskUtil.getVehicleNumberMask(type, activity.vehicle.vehicleInfo.identifier),
            type = type,
            charge = activity.vehicle.vehicleInfo.charge.batteryPercent,
            chargeStatus = ChargeResponse.ChargeStatus.values().firstOrNull { it.status == activity.vehicle.vehicleInfo.charge.status }
                ?: ChargeResponse.ChargeStatus.EMPTY,
            cost = activity.bonusWithdrawnMoney?.getValueFormatted() ?: "",
            rentTime = "",
            distance = getDistance(activity.statistics?.distance ?: 0.0),
            lockType = activity.lockType,
            lockCode = activity.lockCode,
            status = activity.status,
            rentId = activity.rateId,
            orderId = activity.order?.id,
            tariffModel = null,
            geofenceZone = activity.geofenceZone,
            withInsurance = activity.order?.withInsurance ?: false
        )
    }

    /**
     * For example, 3725 s gives time 62, hours 1, minutes 2 and seconds 5, so "01:02:05". Under an
     * hour, 125 s gives "02:05", with the total minutes printed.
     */
    fun updateRentTime(elapsedTime: Long, rentModel: ActiveRideModel): ActiveRideModel {
        val time = elapsedTime / 60
        val hours = time / 60
        val minutes = time % 60
        val seconds = elapsedTime % 60

        val resultTime = if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", time, seconds)
        }
        return rentModel.copy(rentTime = resultTime)
    }

    /**
     * Uses the same rule as the first model, so 1999.0 metres shows "1" and any distance of zero
     * or less shows "0".
     */
    fun updateDistance(distance: Double, rentModel: ActiveRideModel): ActiveRideModel {
        return rentModel.copy(distance = getDistance(distance))
    }

	/**
	 * The percentage is narrowed with toInt. Any status that matches no entry falls back to EMPTY.
	 */
	fun updateCharge(chargeResponse: ChargeResponse, rentModel: ActiveRideModel): ActiveRideModel {
        return rentModel.copy(
            charge = chargeResponse._batteryPercent.toInt(),
            chargeStatus = ChargeResponse.ChargeStatus.values().firstOrNull { it.status == chargeResponse.status }
                ?: ChargeResponse.ChargeStatus.EMPTY
        )
    }

    // Metres to whole kilometres
    private fun getDistance(distance: Double) = if (distance <= 0) {
        "0"
    } else {
        (distance / 1000).toInt().toString()
    }

}
