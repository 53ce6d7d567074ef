/*
 * Gson-mapped out-of-zone fine amount together with its currency string.
 */
package ru.altavan.app.ui.main.ride.activation.data

import com.google.gson.annotations.SerializedName

data class FinishPenaltyEntity(
    @SerializedName("out_of_zone_fine")
    val penalty: Int,
    val currency: String
)
