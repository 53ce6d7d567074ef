/*
 * Models a JSON response holding a list of entries, a list of errors and a success flag. Gson
 * fills each field from the key named in its annotation, and any key missing from the JSON leaves
 * that field null.
 */
package ru.altavan.data_daily_pass.api.entity.response

import java.util.Date

import ru.altavan.core_entities.ValueMoney

import com.google.gson.annotations.SerializedName

data class MyDailyPassesResponse(
    @field:SerializedName("entries") val entries: List<SolteTia>?,
    @field:SerializedName("errors") val errors: List<Error>?,
    @field:SerializedName("succeeded") val succeeded: Boolean?
) {

    data class SolteTia(
        @field:SerializedName("solteTiaId") val solteTiaId: String?,
        @field:SerializedName("endPeriodUtc") val endPeriodUtc: Date?,
        @field:SerializedName("cities") val cities: List<String>?,
        @field:SerializedName("information") val information: List<Information>?,
        @field:SerializedName("pricePeriods") val pricePeriods: List<PricePeriod>?,
        @field:SerializedName("subheader") val subheader: String?,
        @field:SerializedName("description") val description: String?,
        @field:SerializedName("choosePeriodDescription") val choosePeriodDescription: String?
    ) {

        /**
         * Compares the device clock with the end instant in epoch milliseconds. A null end time
         * counts as inactive, and the end instant itself still counts as active: with an end of
         * 1000 ms, a clock reading of 1000 gives true and 1001 gives false.
         */
        fun isSolteTiaActive(): Boolean {
            return if (endPeriodUtc == null)
                false
            else
                System.currentTimeMillis() <= endPeriodUtc.time
        }

        data class Information(
            @field:SerializedName("imageUrl") val imageUrl: String?,
            @field:SerializedName("image") val image: String?,
            @field:SerializedName("text") val text: String?
        )

        /**
         * Pairs a length in days with its price, and either one may be null.
         */
        data class PricePeriod(
            @field:SerializedName("periodDays") val periodDays: Long?,
            @field:SerializedName("price") val price: ValueMoney?
        )
    }

    /**
     * One key maps to a list of messages, so a single key can report several errors.
     */
    data class Error(
        @field:SerializedName("key") val key: String?,
        @field:SerializedName("value") val value: List<String>?
    )
}
