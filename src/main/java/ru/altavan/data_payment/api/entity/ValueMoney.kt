/*
 * Wraps a Gson-mapped money amount whose formatted string is read only through RateUtil helpers.
 */
package ru.altavan.data_payment.api.entity

import ru.altavan.app.utils.RateUtil

import com.google.gson.annotations.SerializedName

data class ValueMoney(
    @SerializedName("value") val value: Double?,
    @SerializedName("culture") val culture: String?,
    @SerializedName("value100") val value100: Double?,
    @SerializedName("valueFormatted") private val valueFormatted: String?,
) {

    // Exposes the server-formatted amount after local formatting.
    fun getValueFormatted(): String {
        // A fresh RateUtil is built on each call, and the raw field stays private.
        return RateUtil().removeZeros(valueFormatted)
    }

    /**
     * Passes the same formatted string to removeHundredths instead of removeZeros.
     */
    fun cropFractional(): String {
        return RateUtil().removeHundredths(valueFormatted)
    }
}
