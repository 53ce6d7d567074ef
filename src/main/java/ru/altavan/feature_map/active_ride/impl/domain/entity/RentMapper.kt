/*
 * Builds the active ride screen model from activity data and later refreshes parts of it.
 * getMapRentModel does the first full conversion through the domain mappers and MaskUtil. The
 * update methods each return a copy with one or two fields changed. The mapper keeps no state, so
 * callers must pass in the latest model every time.
 */
package ru.altavan.feature_map.active_ride.impl.domain.entity

import ru.altavan.data_ordering.api.entity.ActivityData
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.VehicleModel
import ru.altavan.data_ordering.api.entity.VehicleResponse
import ru.altavan.feature_map.active_ride.api.entity.ActiveRideModel

internal class RentMapper {

    /**
     * Treats the input as metres and returns whole kilometres, truncated. For example, 1999.0
     * gives "1", and any value of zero or below gives "0".
     */
    private fun getDistance(distance: Double): String {

        return if (distance <= 0) "0"
        else {
            val kilometres = distance / 1000
            kilometres.toInt().toString()
        }
    }

    fun getMapRentModel(
        activityData: ActivityData,
        type: VehicleModel.Type,
        vehicleResponse: VehicleResponse?
    ): ActiveRideModel {

        val activityDataDomain = activityData.toDomain()

        // When a fresh vehicle response is supplied, the domain vehicle's copy built from it
        // becomes the model's vehicle. Otherwise the activity's own vehicle is used.
        val vehicle = vehicleResponse?.let { vehicleResponse ->
            activityDataDomain.vehicle.copy(vehicleResponse)
        } ?: activityDataDomain.vehicle

        // Identifier, image, name and charge are read from the activity's vehicle, not from the
        // vehicle chosen above.
        val vehicleIdentifier = activityDataDomain.vehicle.vehicleInfo.identifier ?: ""
        val vehicleImageUrl = activityDataDomain.vehicle.model.imgUrl ?: ""
        val displayName = activityDataDomain.vehicle.model.displayName?.displayName ?: ""
        val vehicleIdentifierFormatted = MaskUtil.getVehicleNumberMask(
            vehicleType = type,
            identifier = vehicleIdentifier,
        )
        val charge = activityDataDomain.vehicle.vehicleInfo.charge
        val chargePercent = charge?.batteryPercent ?: 0
        // Matches the charge's status value against the enum entries, falling back to EMPTY when
        // no entry matches.
        val chargeStatus = ChargeResponse.ChargeStatus.values()
            .firstOrNull { it.status == charge?.status }
            ?: ChargeResponse.ChargeStatus.EMPTY

        val bonusMoney = activityDataDomain.bonusWithdrawnMoney
        val bonusMoneyFormatted = bonusMoney?.valueFormatted ?: ""
        val bonusCurrency = bonusMoney?.culture ?: ""
        // Starts empty and is filled in later by updateRentTime.
        val rentTime = ""
        val distance = activityDataDomain.statistics?.distance
        val distanceFormatted = getDistance(distance ?: 0.0)
        val lockType = activityDataDomain.lockType
        val lockCode = activityDataDomain.lockCode
        val activityStatus = activityDataDomain.status
        val rateId = activityDataDomain.rateId
        val orderId = activityDataDomain.order?.id
        val deposit = null
        val geofenceZone = activityDataDomain.geofenceZone
        val useLockCode = activityDataDomain.useLockCode
        val withInsurance = activityDataDomain.order?.withInsurance ?: false
        val rentStartDateTime = activityDataDomain.order?.startDateTimeUtc
        // These two values are read straight from the raw response rather than from the domain
        // object.
        val freeMinutes = activityData.activityResponse.solteTia?.freeMinutes
        val bonusWithdrawnMoneyResponse = activityData.activityResponse.bonusWithdrawnMoney

        return ActiveRideModel(
            vehicleIdentifier = vehicleIdentifier,
            vehicleNumber = vehicleIdentifier,
            imgUrl = vehicleImageUrl,
            vehicleName = displayName,
            vehicleNumberFormatted = vehicleIdentifierFormatted,
            vehicleType = type,
            chargePercent = chargePercent,
            chargeStatus = chargeStatus,
            bonusMoneyFormatted = bonusMoneyFormatted,
            currency = bonusCurrency,
            rentTime = rentTime,
            distance = distanceFormatted,
            lockType = lockType,
            lockCode = lockCode,
            rentStatus = activityStatus,
            rateId = rateId,
            orderId = orderId,
            deposit = deposit,
            geofenceZone = geofenceZone,
            useLockCode = useLockCode,
            withInsurance = withInsurance,
            startDateTime = rentStartDateTime,
            vehicle = vehicle,
            freeMinutes = freeMinutes,
            charge = charge,
            bonusWithdrawnMoney = bonusWithdrawnMoneyResponse,
        )
    }

    /**
     * Replaces only the battery percentage and charge status, using the same status lookup as the
     * initial mapping.
     */
    fun updateCharge(chargeResponse: ChargeResponse, rentModel: ActiveRideModel): ActiveRideModel {
        // Treats the raw value as a fraction and shifts it two decimal places. For example, 0.857
        // becomes 85.7 and truncates to 85, while null gives 0. Going through BigDecimal works
        // from the double's decimal string form.
        val batteryCharge = (chargeResponse._batteryPercent ?: 0.0).toBigDecimal().movePointRight(2).toInt()
        val chargeStatus = ChargeResponse.ChargeStatus.values()
            .firstOrNull { it.status == chargeResponse.status }
            ?: ChargeResponse.ChargeStatus.EMPTY
        return rentModel.copy(
            chargePercent = batteryCharge,
            chargeStatus = chargeStatus
        )
    }

    fun updateDistance(distance: Double, rentModel: ActiveRideModel): ActiveRideModel {
        return rentModel.copy(distance = getDistance(distance))
    }

    /**
     * Flips the model's current flag. It does not read any lock state from outside, so each call
     * inverts the previous value.
     */
    fun updateLockStatus(rentModel: ActiveRideModel): ActiveRideModel {
        return rentModel.copy(isLocked = rentModel.isLocked.not())
    }

    /**
     * elapsedTime is in seconds. For example, 3725 gives 62 minutes and 1 hour, formatted as
     * "01:02:05". Under an hour, 125 gives "02:05".
     */
    fun updateRentTime(elapsedTime: Long, rentModel: ActiveRideModel): ActiveRideModel {
        val minutes = elapsedTime / 60
        val hours = minutes / 60

        val rentTime = if (hours > 0) {
            // String.format uses the default locale for its digits.
            String.format(
                "%02d:%02d:%02d", hours,
                minutes % 60, elapsedTime % 60
            )
        } else {
            String.format(
                "%02d:%02d", minutes,
                elapsedTime % 60
            )
        }
        return rentModel.copy(rentTime = rentTime)
    }
}
