/*
 * Converts bonus response items into BonusView rows; toBonusesViews maps each through toBonusView
 * and keeps input order, and sortByValue reorders by numeric cost as a separate step.
 */
@file:JvmName("BonusViewKt")

package ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity

import ru.altavan.core_entities.ValueMoney
import ru.altavan.data_bonuses.api.entity.BonusesResponse
import java.math.BigDecimal

fun List<BonusesResponse.Bonus>.toBonusesViews(): List<BonusView> {
    return this.map {
        it.toBonusView()
    }
}

/**
 * sortedBy is stable, so bonuses with equal costValue keep their input order.
 */
fun List<BonusView>.sortByValue(): List<BonusView> {
    return sortedBy { it.costValue }
}

/**
 * Missing fields become empty strings, zero or false, so a bonus without cost gets costValue 0.
 */
fun BonusesResponse.Bonus.toBonusView() =
    BonusView(
        name = this.name.orEmpty(),
        id = this.id.orEmpty(),
        cost = this.cost?.getFormattedValue().orEmpty(),
        costWithoutCurrency = this.cost?.formatForDisplay().orEmpty(),
        costValue = this.cost?.value ?: BigDecimal(0.0),
        bonusCharge = this.bonusCharge?.getFormattedValue().orEmpty(),
        profit = this.profit?.formatForDisplay().orEmpty(),
        profitValue = this.profit?.value ?: BigDecimal(0.0),
        isDefaultItem = this.default ?: false,
    )
