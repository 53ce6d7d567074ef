/*
 * Binds the promo_banner_subscriptions feature name to SubscriptionPromoBannerConfig; its default
 * value has show count, subscription type and season all null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SubscriptionPromoBannerConfigInfo : FlagrConfigInfo<SubscriptionPromoBannerConfig>() {

    override fun getFeatureName() = "promo_banner_subscriptions"
    override suspend fun getDefaultValue(): SubscriptionPromoBannerConfig {
        return SubscriptionPromoBannerConfig(null, null, null)
    }

}
