/*
 * Response listing available subscriptions, with a success flag and keyed errors; both lists get
 * empty defaults in the constructor.
 */
package ru.altavan.app.data.api.model.plus

import ru.altavan.app.data.api.model.ValueMoney

data class SubscribeAvailableResponse(
    val entries: List<Subscription> = emptyList(),
    val errors: List<Error> = emptyList(),
    val succeeded: Boolean
) {

    /**
     * Every field is nullable, so callers must handle any missing value.
     */
    data class Subscription(
        val id: String?,
        val code: String?,
        val shortDescription: String?,
        val longDescription: String?,
        val promoDescription: String?,
        val pricePeriods: List<PricePeriod>?,
        val priceInfo: String?,
        val information: List<Information>?,
        val saleInfo: String?
    ) {
        /**
         * One billing period's price, with a current and an earlier price.
         */
        data class PricePeriod(
            val period: String?,
            val price: ValueMoney?,
            val oldPrice: ValueMoney?
        )

        /**
         * Pairs an image URL with a text line.
         */
        data class Information(
            val imageUrl: String?,
            val text: String?
        )
    }

    /**
     * Unlike the Error in PlusCancelResponse, both fields here are nullable and have empty
     * defaults.
     */
    data class Error(
        val key: String? = "",
        val value: List<String>? = emptyList()
    )
}
