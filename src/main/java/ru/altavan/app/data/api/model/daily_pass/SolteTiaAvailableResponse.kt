/*
 * Models the daily-pass offers returned by the API and turns one offer into the landing screen's
 * view. Each SolteTia carries its cities, price periods and information blocks, but toView reads
 * only the first price period, the subheader and the information list.
 */
package ru.altavan.app.data.api.model.daily_pass

import kotlin.math.roundToInt

import ru.altavan.app.data.api.model.ValueMoney
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.ui.main.daily.landing.DailyLandingContract
import ru.altavan.app.ui.main.plus.landing.OfertDescriptionModel

data class SolteTiaAvailableResponse(
        val entries: List<SolteTia> = emptyList(),
        val errors: List<Error> = emptyList(),
        val succeeded: Boolean
) {
    data class SolteTia(
            val id: String?,
            val cities: List<String>,
            val information: List<Information> = emptyList(),
            val pricePeriods: List<PricePeriod> = emptyList(),
            val subheader: String?,
            val description: String?,
            val choosePeriodDescription: String?
    ) {
        /**
         * Needs a non-empty pricePeriods list, since first() is called on it. The price is rounded
         * to a whole number, so 199.5 becomes "200", and a null price gives an empty string. Each
         * image path comes from image, else imageUrl, and is appended to
         * EndpointResolver.filesUrl.
         */
        fun toView() =
                DailyLandingContract.SolteTiaView(
                        pricePeriods.first().price?.value?.roundToInt()?.toString() ?: "",
                        subheader ?: "",
                        information.map { info ->
                            OfertDescriptionModel(
                                    info.text ?: "",
                                    EndpointResolver.filesUrl + (info.image ?: info.imageUrl ?: "")
                            )
                        }
                )

        data class PricePeriod(
                val periodDays: Long?,
                val price: ValueMoney?
        )

        data class Information(
                val imageUrl: String?,
                val image: String?,
                val text: String?
        )
    }

    data class Error(
            val key: String? = "",
            val value: List<String>? = emptyList()
    )
}
