/*
 * Describes the default_subscription_period feature, whose default value leaves the period unset.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class DefaultSubscriptionPeriodConfigInfo : FlagrConfigInfo<DefaultSubscriptionPeriodConfig>() {
    override suspend fun getDefaultValue(): DefaultSubscriptionPeriodConfig {
        // Both fields are null, so a reader of the default gets neither a type nor a length.
        return DefaultSubscriptionPeriodConfig(null, null)
    }

    override fun getFeatureName(): String {
        return "default_subscription_period"
    }
}
