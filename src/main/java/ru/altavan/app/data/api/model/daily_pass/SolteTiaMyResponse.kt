/*
 * Holds a list of passes together with a success flag and error messages keyed by name. Each pass
 * can check whether it is still running and can turn itself into the status screen's view, adding
 * the files base URL in front of each information image path.
 */
package ru.altavan.app.data.api.model.daily_pass

import java.util.Date

import ru.altavan.app.data.api.model.ValueMoney
import ru.altavan.app.domain.EndpointResolver
import ru.altavan.app.ui.main.daily.status.SolteTiaStatusContract
import ru.altavan.app.ui.main.plus.landing.OfertDescriptionModel

data class SolteTiaMyResponse(
    val entries: List<SolteTia> = listOf(),
    val errors: List<Error> = listOf(),
    val succeeded: Boolean
) {
    data class Error(
        val key: String? = "",
        val value: List<String>? = listOf()
    )

    data class SolteTia(
        val solteTiaId: String?,
        val endPeriodUtc: Date,
        val cities: List<String>,
        val information: List<Information> = listOf(),
        val pricePeriods: List<PricePeriod> = listOf(),
        val subheader: String?,
        val description: String?,
        val choosePeriodDescription: String?
    ) {
        /**
         * A pass stays active up to and including its end instant, because both sides are compared
         * as epoch milliseconds.
         */
        fun isSolteTiaActive(): Boolean {
            return System.currentTimeMillis() <= endPeriodUtc.time
        }

        fun toView(): SolteTiaStatusContract.SolteTiaView {
           return SolteTiaStatusContract.SolteTiaView(
                endPeriodUtc,
                information.map {
                    // Uses image whenever it is non-null, even if empty, and otherwise imageUrl;
                    // when both are null the link is filesUrl alone, and missing text becomes an
                    // empty string.
                    OfertDescriptionModel(
                        it.text.orEmpty(),
                        EndpointResolver.filesUrl + (it.image ?: it.imageUrl.orEmpty())
                    )
                }
            )
        }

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
}
