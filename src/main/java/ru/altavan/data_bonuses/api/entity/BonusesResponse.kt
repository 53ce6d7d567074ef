package ru.altavan.data_bonuses.api.entity

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * entries is nullable, so callers must handle null apart from an empty list.
 */
data class BonusesResponse (
    @c_2("entries")
    val entries: List<Bonus>?,
) {
    /**
     * Every field is nullable, including default and hot, so callers need fallbacks.
     */
    data class Bonus (
        @c_2("name")
        val name: String?,
        @c_2("id")
        val id: String?,
        @c_2("cost")
        val cost: ValueMoney?,
        @c_2("bonusCharge")
        val bonusCharge: ValueMoney?,
        @c_2("profit")
        val profit: ValueMoney?,
        @c_2("emoji")
        val emoji: String?,
        @c_2("default")
        val default: Boolean?,
        @c_2("hot")
        val hot: Boolean?
    )
}
