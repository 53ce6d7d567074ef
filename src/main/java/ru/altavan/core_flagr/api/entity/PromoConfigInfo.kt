/*
 * Supplies the promo_map_subscriptions key for PromoConfig.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class PromoConfigInfo() : FlagrConfigInfo<PromoConfig>() {
    override fun getFeatureName(): String
        = "promo_map_subscriptions"

    override suspend fun getDefaultValue(): PromoConfig? {
        // The default leaves both promos, activeDays and amountShows null, and turns showPaid and
        // showPromoText off.
        return PromoConfig(
            null,
            null,
            showPaid = false,
            showPromoText = false,
            activeDays = null,
            amountShows = null
        )
    }
}
