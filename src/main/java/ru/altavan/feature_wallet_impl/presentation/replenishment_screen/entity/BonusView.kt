/*
 * Holds one bonus for display: formatted texts plus numeric cost and profit values.
 */
package ru.altavan.feature_wallet_impl.presentation.replenishment_screen.entity

data class BonusView(
    val name: String,
    val id: String,
    val cost: String,
    val costWithoutCurrency: String,
    val costValue: Double,
    val bonusCharge: String,
    val profit: String,
    val profitValue: Double
)
