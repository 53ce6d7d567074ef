/*
 * Gson maps the cashbackValue JSON field here; a missing field leaves null.
 */
package ru.altavan.data_mts_cashback.api.entity

import com.google.gson.annotations.SerializedName

data class MtsCashbackBalanceResponse(
    @SerializedName("cashbackValue")
    val cashbackValue: Int?
)
