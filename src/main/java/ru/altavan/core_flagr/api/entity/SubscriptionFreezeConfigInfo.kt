/*
 * Binds the subscription_freeze feature name to SubscriptionFreezeConfig; the default value it
 * builds has all three fields null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SubscriptionFreezeConfigInfo : FlagrConfigInfo<SubscriptionFreezeConfig>() {

    override fun getFeatureName() = "subscription_freeze"
    override suspend fun getDefaultValue(): SubscriptionFreezeConfig {
        return SubscriptionFreezeConfig(null, null, null)
    }

}
