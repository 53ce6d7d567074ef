/*
 * Gson model with an optional amount and percentage, both kept as strings.
 */
package app.promo.model

import com.google.gson.annotations.SerializedName

class ChargingValues(
    @SerializedName("amount")
    val amount: String?,

    @SerializedName("percentage")
    val percentage: String?,
)
