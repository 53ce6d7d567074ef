/*
 * Gson maps currency, amount and projectId to the keys shown. amount is a BigDecimal, so it is
 * written as a JSON number with no floating-point rounding.
 */
package ru.altavan.data_gatewayclient.api.entity

import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

data class EcommpaySettingsRequest(
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("amount")
    val amount: BigDecimal?,
    @SerializedName("projectId")
    val projectId: String?
)
