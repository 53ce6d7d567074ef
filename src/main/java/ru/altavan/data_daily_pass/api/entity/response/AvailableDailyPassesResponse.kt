package ru.altavan.data_daily_pass.api.entity.response

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * All three fields are nullable, and nothing here ties a non-empty errors list to succeeded being
 * false.
 */
data class AvailableDailyPassesResponse(

	@c_2("entries")
	val entries: List<SolteTia>?,

	@c_2("errors")
	val errors: List<Error>?,

	@c_2("succeeded")
	val succeeded: Boolean?
) {
	/**
	 * One key can carry several messages, and any message may itself be null.
	 */
	data class Error(

		@c_2("key")
		val key: String?,

		@c_2("value")
		val value: List<String?>?
	)


	data class SolteTia(

		@c_2("id")
		val id: String?,

		@c_2("cities")
		val cities: List<String?>?,

		@c_2("information")
		val information: List<Information?>?,

		@c_2("pricePeriods")
		val pricePeriods: List<PricePeriod?>?,

		@c_2("subheader")
		val subheader: String?,

		@c_2("description")
		val description: String?,

		@c_2("choosePeriodDescription")
		val choosePeriodDescription: String?
	) {
		data class Information(

			@c_2("imageUrl")
			val imageUrl: String?,

			@c_2("image")
			val image: String?,

			@c_2("text")
			val text: String?
		)

		/**
		 * Either field may be null, so a period can arrive without days or price.
		 */
		data class PricePeriod(

			@c_2("periodDays")
			val periodDays: Long?,

			@c_2("price")
			val price: ValueMoney?
		)
	}
}
