/*
 * Request body whose only field, the amount to pay, Gson writes as amount.
 */
package ru.altavan.data_mts_cashback.api.entity

import com.google.gson.annotations.SerializedName

data class MtsCashbackPayRequestBody(
    @SerializedName("amount")
    val amount: Double?
)
