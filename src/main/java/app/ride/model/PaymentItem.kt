/*
 * Describes one row of a payment breakdown: a string-resource title, its shown value, flags
 * marking the row's kind, and an optional drawable with its height.
 */
package app.ride.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp
import app.config.DesignSystem

data class PaymentItem(
    @StringRes val titleId: Int,
    val value: String,
    val isTotal: Boolean = false,
    val isStartRide: Boolean = false,
    val isInsurance: Boolean = false,
    val isRide: Boolean = false,
    val titlePlaceholder: String = "",
    val isPluralsForm: Boolean = false,
    val isBonusPay: Boolean = false,
    val isCardPay: Boolean = false,
    @DrawableRes val subscriptionImageId: Int = 0,
    val imageHeight: Dp = DesignSystem.shapes.spacing.spacing
)
