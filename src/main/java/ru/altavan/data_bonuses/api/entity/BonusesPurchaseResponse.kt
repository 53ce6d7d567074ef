/*
 * Gson response giving paid, free and total bonuses and the balance as ValueMoney; any field
 * missing from the JSON stays null.
 */
package ru.altavan.data_bonuses.api.entity

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

data class BonusesPurchaseResponse(
    @SerializedName("payBonuses")
    val payBonuses: ValueMoney?,
    @SerializedName("freeBonuses")
    val freeBonuses: ValueMoney?,
    @SerializedName("totalBonuses")
    val totalBonuses: ValueMoney?,
    @SerializedName("balance")
    val balance: ValueMoney?,
)
