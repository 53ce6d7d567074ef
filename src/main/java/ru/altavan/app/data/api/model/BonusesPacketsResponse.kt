/*
 * Lists purchasable bonus packets, each using BonusesResponse for cost, charge and profit, and
 * every field is nullable.
 */
package ru.altavan.app.data.api.model

data class BonusesPacketsResponse(
    val entries: List<Bonus>?
) {
    data class Bonus(
        val name: String?,
        val id: String?,
        val cost: BonusesResponse?,
        val bonusCharge: BonusesResponse?,
        val profit: BonusesResponse?,
        val emoji: String?,
        val default: Boolean?,
        val hot: Boolean?
    )
}
