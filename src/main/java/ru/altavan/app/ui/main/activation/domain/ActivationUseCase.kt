/*
 * Supplies activation screen data: cards filtered by vehicle type, timing values, the finish
 * penalty, the charge warning limit, and legal and insurance link strings.
 */
package ru.altavan.app.ui.main.activation.domain

import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.main.activation.data.ChargeFinishingLimitEntity
import ru.altavan.app.ui.main.activation.data.FinishPenaltyEntity

interface ActivationUseCase {
    fun getCardsInfoByVehicleType(vehicleType: VehicleModel.Type): List<CardEntity>
    fun getActivationTimes(): ActivationTimeEntity
    fun getPenaltyRentFinishing(): FinishPenaltyEntity
    fun getChargeFinishingLimit(): ChargeFinishingLimitEntity
    fun getLegalLink(): String
    fun getInsuranceLink(): String
}
