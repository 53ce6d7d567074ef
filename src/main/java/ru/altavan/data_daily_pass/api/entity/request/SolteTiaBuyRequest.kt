package ru.altavan.data_daily_pass.api.entity.request

import s8.c_2

/**
 * daysPeriod is not checked here against the periods a pass offers.
 */
data class SolteTiaBuyRequest(

	@c_2("cardId")
	val cardId: String?,

	@c_2("solteTiaId")
	val solteTiaId: String?,

	@c_2("daysPeriod")
	val daysPeriod: Long?
)
