/*
 * Gson request body for a bonus purchase by payment method; Gson omits null fields by default.
 */
package ru.altavan.data_bonuses.api.entity

import app.subscription4.PaymentMethod
import com.google.gson.annotations.SerializedName

data class BonusPurchaseApsRequestBody(
    @SerializedName("value")
    val value: Int?,
    @SerializedName("typeAps")
    val typeAps: PaymentMethod?,
    @SerializedName("url")
    val url: String?
)
