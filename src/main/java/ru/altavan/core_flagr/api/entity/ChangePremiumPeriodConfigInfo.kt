/*
 * Maps the "change_premium_period" feature name to ChangePremiumPeriodConfig and defaults its flag
 * to false, passed positionally.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ChangePremiumPeriodConfigInfo : FlagrConfigInfo<ChangePremiumPeriodConfig>() {
    override fun getFeatureName() = "change_premium_period"

    override suspend fun getDefaultValue(): ChangePremiumPeriodConfig {
        return ChangePremiumPeriodConfig(
            false
        )
    }
}
