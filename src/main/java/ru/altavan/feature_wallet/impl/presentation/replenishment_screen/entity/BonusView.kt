/*
 * Holds one bonus option for display: formatted strings for the UI plus raw BigDecimal cost and
 * profit, where costValue drives sortByValue.
 */
package ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity

import java.math.BigDecimal

data class BonusView(
    val name: String,
    val id: String,
    val cost: String,
    val costWithoutCurrency: String,
    val costValue: BigDecimal,
    val bonusCharge: String,
    val profit: String,
    val profitValue: BigDecimal,
    val isDefaultItem: Boolean
)
