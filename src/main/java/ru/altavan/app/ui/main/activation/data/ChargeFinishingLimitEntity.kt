/*
 * Gson fills the integer charge field from the JSON key fix_tarif_charge_warning.
 */
package ru.altavan.app.ui.main.activation.data

import com.google.gson.annotations.SerializedName

data class ChargeFinishingLimitEntity(
    @SerializedName("fix_tarif_charge_warning")
    val charge: Int
)
