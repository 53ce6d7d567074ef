/*
 * Models a backend reply that lists a user's subscriptions. getActiveSub picks the first entry
 * whose status counts as active, and plusActivated reduces that to a yes/no flag.
 */
package ru.altavan.app.data.api.model.plus

import ru.altavan.app.data.api.model.ValueMoney
import ru.altavan.app.data.api.model.common.BackendErrorItem

/**
 * When entries or errors are not passed they default to empty lists, while succeeded must always
 * be given.
 */
data class UserSubscriptionsResponse(
    val entries: List<Subscription> = emptyList(),
    val errors: List<BackendErrorItem> = emptyList(),
    val succeeded: Boolean,
) {
    data class Subscription(
        val id: String?,
        val country: String?,
        val brand: String?,
        val code: String?,
        val customerId: String?,
        val pricePeriod: PricePeriod?,
        val shortDescription: ShortDescription?,
        val endPeriod: String?,
        val nextPurchase: String?,
        val type: Type?,
        val status: String?
    ) {
        /**
         * An entry whose status equals the CANCELLED status string also counts as active, not only
         * one that equals the ACTIVE string.
         */
        fun isStatusActive(): Boolean {
            return this.status == Status.ACTIVE.status || this.status == Status.CANCELLED.status
        }

        data class PricePeriod(
            val period: String?,
            val price: ValueMoney?
        )

        data class ShortDescription(
            val description: String?,
            val translation: List<Translation>?
        ) {
            data class Translation(
                val language: String?,
                val description: String?,
            )
        }
    }

    /**
     * Returns the first qualifying entry in list order, or null when entries is empty or no entry
     * qualifies.
     */
    fun getActiveSub(): Subscription? = entries.firstOrNull { it.isStatusActive() }

    fun plusActivated(): Boolean = getActiveSub() != null
}
