/*
 * Wraps a server money amount whose formatted text is shown only after RateUtil cleanup.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName
import ru.altavan.app.utils.RateUtil

data class ValueMoney(
    @SerializedName("value") val value: Double,
    @SerializedName("culture") val culture: String,
    @SerializedName("value100") val value100: Double,
    @SerializedName("valueFormatted") private val valueFormatted: String
) {
    fun getValueFormatted(): String {
        return RateUtil().removeZeros(valueFormatted)
    }

    fun cropFractional(): String {
        return RateUtil().removeHundredths(valueFormatted)
    }
}
