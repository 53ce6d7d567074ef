/*
 * Pairs MinutePassAndSubscriptionBundleConfig with the key minute_pass_and_subscription_bundle and
 * a fallback value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MinutePassAndSubscriptionBundleConfigInfo : FlagrConfigInfo<MinutePassAndSubscriptionBundleConfig>() {
    override fun getFeatureName(): String = "minute_pass_and_subscription_bundle"
    override suspend fun getDefaultValue(): MinutePassAndSubscriptionBundleConfig {
        // The fallback sets both switches to false but leaves ultraDiscount null, so readers must
        // handle a missing nested block even on the default.
        return MinutePassAndSubscriptionBundleConfig(
            presaleSubscriptionVisible = false,
            switchOn = false,
            ultraDiscount = null
        )
    }
}
