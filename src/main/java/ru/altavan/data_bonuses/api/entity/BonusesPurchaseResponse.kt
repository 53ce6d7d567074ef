package ru.altavan.data_bonuses.api.entity

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * Each amount is nullable, so any may be absent and needs a null check.
 */
data class BonusesPurchaseResponse(
    @c_2("payBonuses")
    val payBonuses: ValueMoney?,
    @c_2("freeBonuses")
    val freeBonuses: ValueMoney?,
    @c_2("totalBonuses")
    val totalBonuses: ValueMoney?,
    @c_2("balance")
    val balance: ValueMoney?,
)
