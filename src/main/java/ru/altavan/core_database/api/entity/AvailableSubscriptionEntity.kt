/*
 * Immutable value types describing one subscription offer: the top-level entity nests lists of
 * price periods and information items, and money amounts hang off each price period.
 */
package ru.altavan.core_database.api.entity

data class AvailableSubscriptionEntity(
    val id: String,
    val customerSubscriptionId: String?,
    val webViewLink: String?,
    val advertisingLink: String?,
    val code: SubscriptionType?,
    val shortDescription: String?,
    val longDescription: String?,
    val promoDescription: String?,
    val pricePeriods: List<PricePeriod>,
    val priceInfo: String?,
    val information: List<Information>,
    val saleInfo: String?,
    val provider: String?,
    val canChangePeriod: Boolean?,
    val paid: Boolean,
    val paidPeriod: PricePeriod.Period?,
    val freezeDays: Int?
) {

    /**
     * One purchasable term; any field may be null, so callers must check each one before
     * formatting prices.
     */
    data class PricePeriod(
        val period: Period?,
        val price: ValueMoney?,
        val oldPrice: ValueMoney?,
        val priceMonth: ValueMoney?,
        val discount: String?
    ) {
        /**
         * Each constant pairs with a fixed text code; paidPeriod on the entity reuses this enum.
         */
        enum class Period(val periodType: String) {
            MONTH("Month"),
            THREE_MONTH("ThreeMonth"),
            HALF_YEAR("HalfYear"),
            YEAR("Year")
        }
    }

    /**
     * These text codes are lowercase, unlike the capitalized Period codes.
     */
    enum class SubscriptionType(val type: String) {
        PLUS("plus"),
        CITY("city"),
        MTS_PRIME("mtsprime"),
        MTS("mts")
    }

    data class Information(
        val imageUrl: String?,
        val text: String?,
        val deeplink: String?
    )

    data class ValueMoney(
        val value: Double?,
        val culture: String?,
        val value100: Double?,
        val valueFormattedWithoutZero: String?,
        val valueFormatted: String?
    )
}
