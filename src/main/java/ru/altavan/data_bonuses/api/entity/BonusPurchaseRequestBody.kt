/*
 * Gson request body with a bonus amount and card cvv, both nullable.
 */
package ru.altavan.data_bonuses.api.entity

import com.google.gson.annotations.SerializedName

data class BonusPurchaseRequestBody(
    @SerializedName("amount")
    val amount: Int?,
    @SerializedName("cvv")
    val cvv: String?
)
