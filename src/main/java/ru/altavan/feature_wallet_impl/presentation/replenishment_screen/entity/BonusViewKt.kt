/*
 * Turns domain Bonus objects into BonusView display rows and orders them by numeric cost.
 */
@file:JvmName("BonusViewKt")

package ru.altavan.feature_wallet_impl.presentation.replenishment_screen.entity

import m30.a_2

import ru.altavan.data_bonuses.api.entity.Bonus

fun List<Bonus>.toBonusesViews(): List<BonusView> {
    return map { bonus ->
        bonus.toBonusView()
    }
}

fun List<BonusView>.sortByValue(): List<BonusView> {
    // Returns a new sorted list and leaves the receiver unchanged; the comparator compares
    // costValue through a_2.d.
    return sortedWith { first, second ->
        a_2.d(first.costValue, second.costValue)
    }
}

fun Bonus.toBonusView(): BonusView {
    // Missing fields become empty strings or 0.0, so a bonus with no cost compares as 0.0. Profit
    // keeps only the value without currency, while cost keeps both forms.
    return BonusView(
        id = id.orEmpty(),
        name = name.orEmpty(),
        cost = cost?.valueFormatted.orEmpty(),
        costWithoutCurrency = cost?.valueWithoutCurrency.orEmpty(),
        costValue = cost?.value ?: 0.0,
        bonusCharge = bonusCharge?.valueFormatted.orEmpty(),
        profit = profit?.valueWithoutCurrency.orEmpty(),
        profitValue = profit?.value ?: 0.0
    )
}
