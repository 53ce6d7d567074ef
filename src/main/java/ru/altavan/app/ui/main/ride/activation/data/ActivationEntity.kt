/*
 * Holds the immutable data for a ride activation: the vehicle identifier and type, its activation
 * state, tariff, charge, booking timing, order and lock details, grouped into nested data classes.
 * The ActivationState enum also maps each state to a scroll background and a card background,
 * resolved through ResourcesCompat from the Resources the caller passes in.
 */
package ru.altavan.app.ui.main.ride.activation.data

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import ru.altavan.app.R
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.VehicleModel

/**
 * The two booking fields are nullable, so consumers must handle their absence; isQrCode is false
 * unless a caller sets it.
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
            val descriptionLink: String,
            val subscriptionActive: Boolean
    ) {

        /**
         * Items keep the order of the list they are supplied in.
         */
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
     * useTransportLockCode is true when a caller leaves it out.
     */
    data class Lock(
        val lockType: LockType,
        val lockCode: String,
        val useTransportLockCode: Boolean = true
    )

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
        FINISH_NEAR_ZONE;

        /**
         * The result is nullable, matching the return type of ResourcesCompat.getDrawable.
         */
        fun getScrollBg(resources: Resources): Drawable? {
            return when (this) {
                START_FIXED,
                FINISH_FIXED_A_LOT_OF_CHARGE,
                FINISH_FIXED_LITTLE_CHARGE -> ResourcesCompat.getDrawable(resources, R.drawable.end_card_fixed_tariff_scroll_bg, null)
                // These near-zone finish states share the dark scroll background.
                FINISH_NEAR_ZONE,
                FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE -> ResourcesCompat.getDrawable(resources, R.drawable.end_card_dark_scroll_bg, null)
                else -> ResourcesCompat.getDrawable(resources, R.drawable.end_card_perminute_scroll_bg, null)
            }
        }

        /**
         * Color resources are passed to getDrawable, so the result is a drawable built from that
         * color rather than an image file.
         */
        fun getCardsBg(resources: Resources): Drawable? {
            return when (this) {
                START_FIXED,
                FINISH_FIXED_A_LOT_OF_CHARGE,
                FINISH_FIXED_LITTLE_CHARGE -> ResourcesCompat.getDrawable(resources, R.color.activation_confirm_perminute_bg, null)
                FINISH_NEAR_ZONE,
                FINISH_FIXED_NEAR_ZONE_A_LOT_OF_CHARGE ->  ResourcesCompat.getDrawable(resources, R.color.design_black, null)
                else -> ResourcesCompat.getDrawable(resources, R.color.purple, null)
            }
        }
    }
}
