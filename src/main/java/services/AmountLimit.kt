/*
 * Gson model of a card's minimum and maximum amount, both optional strings.
 */
package services

import com.google.gson.annotations.SerializedName

class AmountLimit(
    @SerializedName("min")
    val min: String? = null,

    @SerializedName("max")
    val max: String? = null,
)
