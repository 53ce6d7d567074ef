/*
 * Sealed set of states for where a vehicle stands when a rent is being finished. Three cases carry
 * a zone description and an optional vehicle type, two of them also carrying bonus or fine data.
 * The three objects carry no data.
 */
package ru.altavan.app.data.api.model

sealed class RentFinishingZoneCondition {
    data class InRentEndZone(val descriptionEndZone: String, val transportType: VehicleModel.Type?) :
        RentFinishingZoneCondition()

    /**
     * Bonus and penalty cases use the same BonusesResponse type for their data.
     */
    data class InBonusZone(
        val bonusData: BonusesResponse,
        val descriptionEndZone: String,
        val transportType: VehicleModel.Type?
    ) : RentFinishingZoneCondition()

    data class InPenaltyZone(
        val fineData: BonusesResponse,
        val descriptionEndZone: String,
        val transportType: VehicleModel.Type?
    ) :
        RentFinishingZoneCondition()

    object OutsideOfEndZone : RentFinishingZoneCondition()
    object OutsideOfUseZone : RentFinishingZoneCondition()
    object AlarmZone : RentFinishingZoneCondition()
}
