/*
 * Gson maps the buy response JSON into these classes, with every field nullable so a missing key
 * yields null, and nested types hold the priced period and keyed errors.
 */
package ru.altavan.data_daily_pass.api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

data class SolteTiaBuyResponse(
    @SerializedName("solteTiaId") val solteTiaId: String?,
    @SerializedName("endPeriodUtc") val endPeriodUtc: String?,
    @SerializedName("solteTiaPricePeriod") val solteTiaPricePeriod: PricePeriod?,
    @SerializedName("newReceiptId") val newReceiptId: String?,
    @SerializedName("errors") val errors: List<Error>?,
    @SerializedName("succeeded") val succeeded: Boolean?,
) {
    /**
     * Period length in days paired with its ValueMoney price.
     */
    data class PricePeriod(
        @SerializedName("periodDays") val periodDays: Long?,
        @SerializedName("price") val price: ValueMoney?,
    )

    /**
     * One key mapped to a list of strings, so a single key can carry several messages.
     */
    data class Error(
        @SerializedName("key") val key: String?,
        @SerializedName("value") val value: List<String>?,
    )
}
