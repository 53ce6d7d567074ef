/*
 * Holds the logo and title resource ids that represent one payment method on screen.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity

data class ApsView(
    val apsLogoId: Int,
    val apsTitleId: Int,
)
