/*
 * Gson-mapped response listing SolteTia entries, a succeeded flag and keyed error lists. Each
 * SolteTia nests Information items and PricePeriod options. Every field is nullable, so callers
 * must handle absent keys.
 */
package ru.altavan.data_daily_pass.api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

data class AvailableDailyPassesResponse(

	@SerializedName("entries")
	val entries: List<SolteTia>?,

	@SerializedName("errors")
	val errors: List<Error>?,

	@SerializedName("succeeded")
	val succeeded: Boolean?
) {
	/**
	 * One error entry: a key paired with a list of nullable strings.
	 */
	data class Error(

		@SerializedName("key")
		val key: String?,

		@SerializedName("value")
		val value: List<String?>?
	)


	data class SolteTia(

		@SerializedName("id")
		val id: String?,

		@SerializedName("cities")
		val cities: List<String?>?,

		@SerializedName("information")
		val information: List<Information?>?,

		@SerializedName("pricePeriods")
		val pricePeriods: List<PricePeriod?>?,

		@SerializedName("subheader")
		val subheader: String?,

		@SerializedName("description")
		val description: String?,

		@SerializedName("choosePeriodDescription")
		val choosePeriodDescription: String?
	) {
		/**
		 * Holds imageUrl, image and text, each independently nullable.
		 */
		data class Information(

			@SerializedName("imageUrl")
			val imageUrl: String?,

			@SerializedName("image")
			val image: String?,

			@SerializedName("text")
			val text: String?
		)

		/**
		 * Pairs a day count with a ValueMoney price.
		 */
		data class PricePeriod(

			@SerializedName("periodDays")
			val periodDays: Long?,

			@SerializedName("price")
			val price: ValueMoney?
		)
	}
}
