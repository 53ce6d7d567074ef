package ru.altavan.data_payment.api.entity

import pe0.r_2 as MoneyFormat

import com.google.gson.annotations.SerializedName

/**
 * valueFormatted is private, so the two methods below are its only readers; neither uses value or
 * value100.
 */
data class ValueMoney(
    @SerializedName("value") val value: Double?,
    @SerializedName("culture") val culture: String?,
    @SerializedName("value100") val value100: Double?,
    @SerializedName("valueFormatted") private val valueFormatted: String?,
) {

    // Exposes the server-formatted amount after local formatting.
    fun getValueFormatted(): String {
        return MoneyFormat.e(valueFormatted)
    }

    fun cropFractional(): String {
        return MoneyFormat.c(valueFormatted)
    }
}
