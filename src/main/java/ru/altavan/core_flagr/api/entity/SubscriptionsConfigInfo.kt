/*
 * Binds SubscriptionsConfig to the "subscriptions" feature name and supplies a fallback with the
 * feature off and no promo text.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SubscriptionsConfigInfo: FlagrConfigInfo<SubscriptionsConfig>() {
    override fun getFeatureName(): String = "subscriptions"
    override suspend fun getDefaultValue(): SubscriptionsConfig = SubscriptionsConfig(
        featureEnabled = false,
        promoText = null
    )

}
