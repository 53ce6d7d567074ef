/*
 * Gson models for a bonus list response, where each entry carries a name, an id, money amounts, an
 * emoji and two flags.
 */
package ru.altavan.data_bonuses.api.entity

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a JSON reply without the entries key yields null rather than an
 * empty list.
 */
data class BonusesResponse (
    @SerializedName("entries")
    val entries: List<Bonus>?,
) {
    data class Bonus (
        @SerializedName("name")
        val name: String?,
        @SerializedName("id")
        val id: String?,
        @SerializedName("cost")
        val cost: ValueMoney?,
        @SerializedName("bonusCharge")
        val bonusCharge: ValueMoney?,
        @SerializedName("profit")
        val profit: ValueMoney?,
        @SerializedName("emoji")
        val emoji: String?,
        @SerializedName("default")
        val default: Boolean?,
        @SerializedName("hot")
        val hot: Boolean?
    )
}
