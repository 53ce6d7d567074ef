/*
 * Describes the settings the ride activation screen reads from remote configuration: info cards
 * filtered by vehicle type, activation timings, the penalty for finishing a ride, the charge limit
 * for finishing, and the legal and insurance links.
 */
package ru.altavan.app.ui.main.ride.activation.domain

import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.main.ride.activation.data.ActivationTimeEntity
import ru.altavan.app.ui.main.ride.activation.data.ChargeFinishingLimitEntity
import ru.altavan.app.ui.main.ride.activation.data.FinishPenaltyEntity

interface ActivationUseCase {
    fun getCardsInfoByVehicleType(vehicleType: VehicleModel.Type): List<CardEntity>

    val activationTimes: ActivationTimeEntity

    val penaltyRentFinishing: FinishPenaltyEntity

    val chargeFinishingLimit: ChargeFinishingLimitEntity

    val legalLink: String

    val insuranceLink: String
}
