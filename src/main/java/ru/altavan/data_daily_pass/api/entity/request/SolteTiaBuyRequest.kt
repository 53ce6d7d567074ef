/*
 * Gson request body naming a card, a solteTia id and a day period.
 */
package ru.altavan.data_daily_pass.api.entity.request

import com.google.gson.annotations.SerializedName

data class SolteTiaBuyRequest(

	@SerializedName("cardId")
	val cardId: String?,

	@SerializedName("solteTiaId")
	val solteTiaId: String?,

	@SerializedName("daysPeriod")
	val daysPeriod: Long?
)
