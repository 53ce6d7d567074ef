/*
 * Chooses what to show when a rent ends: a dialog picked from where the vehicle stands, its rate
 * type and its battery, and a lock kind picked from a websocket activity. rentEndDialog branches
 * on the location state and hands the parking case to parkingDialogType, which is the only path
 * that can return null. rentEndType reads only the activity. The mapper holds no state, so its
 * methods can be called in any order.
 */
package rentinfo

import app.ride.RentEndData
import java.math.BigDecimal
import java.math.RoundingMode
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity
import ru.altavan.feature_rent_end.api.RentEndDialogType
import ru.altavan.feature_rent_end.api.RentEndType

class RentEndMapper {

    // Fractional part of a value in hours, expressed as minutes
    private fun minutesOfHour(remainTime: Double): Int =
        (BigDecimal(remainTime).setScale(2, RoundingMode.HALF_DOWN).toDouble() * 60 % 60).toInt()

    /**
     * A Fixed rate with charge above the limit gives the whole battery hours, truncated, plus the
     * leftover minutes, so 2.75 hours becomes 2 and 45. A missing charge response gives 0 and 0.
     * FixedHourly needs more than five minutes left, so exactly 5 falls through to null.
     */
    private fun parkingDialogType(
        rentFinishAllowEntity: RentFinishAllowEntity,
        charge: Int,
        limitCharge: Int,
        chargeResponse: ChargeResponse?
    ): RentEndDialogType? {
        return when {
            rentFinishAllowEntity.rateType == "Fixed"
                && charge > limitCharge ->
                RentEndDialogType.WhileNotDischarged(
                    charge,
                    chargeResponse?.batteryForActiveInHours?.let { BigDecimal(it).setScale(2, RoundingMode.HALF_DOWN).toInt() } ?: 0,
                    minutesOfHour(chargeResponse?.batteryForActiveInHours ?: 0.0)
                )

            rentFinishAllowEntity.rateType == "FixedHourly"
                && rentFinishAllowEntity.hourlyMinutesLeft > 5L ->
                RentEndDialogType.OnOneHour(rentFinishAllowEntity.hourlyMinutesLeft)

            else -> null
        }
    }

    fun rentEndDialog(rentEndData: RentEndData): RentEndDialogType? {
        // This when has no else branch, so the code will not compile until any new location state
        // is handled here.
        return when (rentEndData.rentFinishAllowEntity.locationState) {
            RentFinishAllowEntity.LocationState.ON_PARKING ->
                parkingDialogType(
                    rentEndData.rentFinishAllowEntity,
                    rentEndData.charge,
                    rentEndData.limitCharge,
                    rentEndData.chargeResponse
                )

            RentFinishAllowEntity.LocationState.OUT_OF_ZONE ->
                RentEndDialogType.FogZone

            RentFinishAllowEntity.LocationState.IN_RESTRICTED_ZONE ->
                RentEndDialogType.InRestrictedParkingZone(rentEndData.transportType)

            RentFinishAllowEntity.LocationState.FAR_FOR_PARKING ->
                RentEndDialogType.OutsideParkingZone(rentEndData.transportType)

            RentFinishAllowEntity.LocationState.NEXT_TO_PARKING ->
                RentEndDialogType.NearParking(rentEndData.fine)
        }
    }

    fun rentEndType(websocketActivity: WebsocketActivity): RentEndType {
        // Bikes return Bike before any lock check. A null useTransportLockCode is not treated as
        // false and falls through to the lock type.
        if (websocketActivity.transportType == WebsocketActivity.TransportType.Bike) {
            return RentEndType.Bike
        }
        if (websocketActivity.useTransportLockCode == false) return RentEndType.FreeFloat

        return when (websocketActivity.lockType) {
            null, WebsocketActivity.LockType.NA -> RentEndType.FreeFloat
            // A null lock code becomes an empty string.
            WebsocketActivity.LockType.Code -> RentEndType.CodeLock(websocketActivity.lockCode ?: "")
            // Electro and Carbine both map to Carbine.
            WebsocketActivity.LockType.Electro,
            WebsocketActivity.LockType.Carbine -> RentEndType.Carbine
            WebsocketActivity.LockType.Electronic -> RentEndType.Electronic
            WebsocketActivity.LockType.TwoInOne -> RentEndType.TwoInOne
        }
    }

    companion object

}
