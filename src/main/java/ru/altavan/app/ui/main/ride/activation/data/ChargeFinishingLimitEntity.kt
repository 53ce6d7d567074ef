/*
 * Gson-mapped charge threshold read from the fix_tarif_charge_warning key.
 */
package ru.altavan.app.ui.main.ride.activation.data

import com.google.gson.annotations.SerializedName

data class ChargeFinishingLimitEntity(
    @SerializedName("fix_tarif_charge_warning")
    val charge: Int
)
