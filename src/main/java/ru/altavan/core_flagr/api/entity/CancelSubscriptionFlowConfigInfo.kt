/*
 * Binds the "cancel_subscription_flow" feature name to CancelSubscriptionFlowConfig and supplies
 * flow version 1 as its default value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class CancelSubscriptionFlowConfigInfo : FlagrConfigInfo<CancelSubscriptionFlowConfig>() {
    override fun getFeatureName()
        = "cancel_subscription_flow"

    override suspend fun getDefaultValue(): CancelSubscriptionFlowConfig {
        return CancelSubscriptionFlowConfig(flowVersion = 1)
    }
}
