/*
 * Binds the subscriptions_carousel feature name to its config; the default, declared nullable,
 * comes from the constructor defaults.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SubscriptionsCarouselConfigInfo : FlagrConfigInfo<SubscriptionsCarouselConfig>() {
    override fun getFeatureName(): String = "subscriptions_carousel"

    override suspend fun getDefaultValue(): SubscriptionsCarouselConfig? {
        return SubscriptionsCarouselConfig()
    }
}
