/*
 * Holds a fine amount, read by Gson from "out_of_zone_fine", with its currency.
 */
package ru.altavan.app.ui.main.activation.data

import com.google.gson.annotations.SerializedName

data class FinishPenaltyEntity(
	@SerializedName("out_of_zone_fine") val penalty: Int,
	val currency: String
)
