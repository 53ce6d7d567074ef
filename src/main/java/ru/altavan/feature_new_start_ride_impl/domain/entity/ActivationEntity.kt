/*
 * Holds an immutable snapshot of a vehicle activation: its state, vehicle type, rate with tariff
 * items, remaining charge and lock settings. Being data classes, all types get value equality and
 * copy().
 */
package ru.altavan.feature_new_start_ride_impl.domain.entity

/**
 * Booking limit and booking time are nullable, so readers must handle their absence; isQrCode
 * defaults to false when omitted.
 */
data class ActivationEntity(
    val identifier: String,
    val state: ActivationState,
    val type: VehicleModel.Type,
    val rate: RateEntity,
    val charge: Charge,
    val allowableBookingTimeMinutes: Int?,
    val bookingsTime: Long?,
    val lock: Lock,
    val isQrCode: Boolean = false,
    val orderId: String,
    val isPlusActivated: Boolean,
    val isDailyActivated: Boolean
) {

    /**
     * Constant order fixes each ordinal, so reordering changes ordinal() and compareTo results.
     */
    enum class ActivationState {
        START_PERMINUTE,
        START_FIXED,
        START_HOURLY_FIXED,
        BOOK,
        FINISH_PERMINUTE,
        FINISH_FIXED_HOURLY,
        FINISH_FIXED_HOURLY_A_LOT_OF_MINUTES,
        FINISH_FIXED_A_LOT_OF_CHARGE,
        FINISH_FIXED_LITTLE_CHARGE,
        FINISH_OUTSIDE_ZONE,
        FINISH_INSIDE_DISABLE_ZONE,
        FINISH_FAR_FROM_ZONE,
        FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE,
        FINISH_NEAR_ZONE
    }

    /**
     * Costs and coverage are strings, not numbers, so any arithmetic needs parsing first.
     */
    data class RateEntity(
        val id: String,
        val displayName: String,
        val activationCost: String,
        val insuranceCost: String,
        val insuranceCoverage: String,
        val periodCost: String,
        val periodMinute: Int,
        val periodActivation: Int,
        val items: List<Item>,
        val holdCost: String,
        val descriptionLink: String,
        val subscriptionActive: Boolean,
        val rateType: String
    ){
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
     * When omitted, useTransportLockCode defaults to true.
     */
    data class Lock(
        val lockType: LockType,
        val lockCode: String,
        val useTransportLockCode: Boolean = true
    )
}
