package ru.altavan.data_daily_pass.api.entity.response

import java.util.Date

import ru.altavan.core_entities.ValueMoney

import s8.c_2

/**
 * Every field may be null, so callers must handle a missing entries list or succeeded flag
 * themselves.
 */
data class MyDailyPassesResponse(
    @field:c_2("entries") val entries: List<SolteTia>?,
    @field:c_2("errors") val errors: List<Error>?,
    @field:c_2("succeeded") val succeeded: Boolean?
) {

    data class SolteTia(
        @field:c_2("solteTiaId") val solteTiaId: String?,
        @field:c_2("endPeriodUtc") val endPeriodUtc: Date?,
        @field:c_2("cities") val cities: List<String>?,
        @field:c_2("information") val information: List<Information>?,
        @field:c_2("pricePeriods") val pricePeriods: List<PricePeriod>?,
        @field:c_2("subheader") val subheader: String?,
        @field:c_2("description") val description: String?,
        @field:c_2("choosePeriodDescription") val choosePeriodDescription: String?
    ) {

        /**
         * A pass with no end date counts as inactive. The check includes the end instant itself
         * and reads the device clock; Date.time is epoch milliseconds, so time zones never affect
         * it.
         */
        fun isSolteTiaActive(): Boolean {
            return if (endPeriodUtc == null)
                false
            else
                System.currentTimeMillis() <= endPeriodUtc.time
        }

        data class Information(
            @field:c_2("imageUrl") val imageUrl: String?,
            @field:c_2("image") val image: String?,
            @field:c_2("text") val text: String?
        )

        data class PricePeriod(
            @field:c_2("periodDays") val periodDays: Long?,
            @field:c_2("price") val price: ValueMoney?
        )
    }

    data class Error(
        @field:c_2("key") val key: String?,
        @field:c_2("value") val value: List<String>?
    )
}
