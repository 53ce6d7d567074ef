/*
 * Gson-mapped response listing available tariff packages, with errors and a success flag beside
 * them. Each package nests ValueMoney prices and a Duration with a period unit. Every field is
 * nullable, so a missing JSON key becomes null.
 */
package api.entity.response

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

data class LorroDorAvailableResponse(
    @SerializedName("entries")
    val entries: List<TariffPackages>?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?
) {
    /**
     * One tariff entry, with prices given whole and per minute, each with a discounted
     * counterpart.
     */
    data class TariffPackages(
        @SerializedName("minutePassId")
        val minutePassId: String?,
        @SerializedName("discountPrice")
        val discountPrice: ValueMoney?,
        @SerializedName("price")
        val price: ValueMoney?,
        @SerializedName("benefit")
        val benefit: ValueMoney?,
        @SerializedName("minutes")
        val minutes: Int?,
        @SerializedName("pricePerMinute")
        val pricePerMinute: ValueMoney?,
        @SerializedName("discountPricePerMinute")
        val discountPricePerMinute: ValueMoney?,
        @SerializedName("duration")
        val duration: Duration?,
        @SerializedName("citiesIds")
        val citiesIds: List<String>?,
        @SerializedName("discount")
        val discount: Int?,
        @SerializedName("isDiscountIncluded")
        val isDiscountIncluded: Boolean?,
        @SerializedName("isUltraDiscountIncluded")
        val isUltraDiscountIncluded: Boolean?
    ) {
        /**
         * A count paired with its unit, so duration 3 with type DAYS reads as three days.
         */
        data class Duration(
            @SerializedName("duration")
            val duration: Int?,
            @SerializedName("type")
            val type: Period? = null
        ) {
            enum class Period {
                /**
                 * These names map the capitalised JSON strings onto the constants, and Gson turns
                 * an unknown string into null.
                 */
                @SerializedName("Days")
                DAYS,
                @SerializedName("Hours")
                HOURS
            }
        }
    }

    /**
     * Pairs a key with its list of messages.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )
}
