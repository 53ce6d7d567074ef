/*
 * Immutable data classes describe one activation: its identifier, a state from a fixed enum,
 * vehicle type, rate with per-period items, charge readings, booking limits, lock settings and
 * order id. The nested types add no behaviour beyond the equals, hashCode, copy and component
 * functions that Kotlin generates for data classes.
 */
package ru.altavan.app.ui.main.activation.data

import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.VehicleModel

/**
 * isQrCode defaults to false and may be left out by callers, while every other constructor
 * parameter must be passed.
 */
data class ActivationEntity(
    val identifier: String,
    val state: ActivationState,
    val type: VehicleModel.Type,
    val rate: RateEntity,
    val charge: Charge,
    val allowableBookingTimeMinutes: Int,
    val bookingsTime: Long,
    val lock: Lock,
    val isQrCode: Boolean = false,
    val orderId: String
) {

    enum class ActivationState {
        START_PERMINUTE,
        START_FIXED,
        BOOK,
        FINISH_PERMINUTE,
        FINISH_FIXED_A_LOT_OF_CHARGE,
        FINISH_FIXED_LITTLE_CHARGE,
        FINISH_OUTSIDE_ZONE,
        FINISH_INSIDE_DISABLE_ZONE,
        FINISH_FAR_FROM_ZONE,
        FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE,
        FINISH_NEAR_ZONE
    }

    /**
     * Costs are held as strings, so any arithmetic on them needs parsing first.
     */
    data class RateEntity(
        val id: String,
        val displayName: String,
        val activationCost: String,
        val insuranceCost: String,
        val periodCost: String,
        val periodMinute: Int,
        val periodActivation: Int,
        val items: List<Item>,
        val holdCost: String,
        val descriptionLink: String
    ) {
        data class Item(
            val cost: String,
            val periodMinute: Int,
            val isRepeat: Boolean
        )
    }

    data class Charge(
        val remainKm: Double,
        val remainHours: Int,
        val remainMinutes: Int,
        val batteryPercent: Int
    )

    /**
     * useTransportLockCode is true unless a caller passes otherwise.
     */
    data class Lock(
        val lockType: LockType,
        val lockCode: String,
        val useTransportLockCode: Boolean = true
    )
}
