/*
 * Binds the feature key "referral_config" to ReferralConfig, whose no-argument constructor
 * supplies all-off defaults.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ReferralConfigInfo : FlagrConfigInfo<ReferralConfig>() {

    override fun getFeatureName(): String = "referral_config"

    override suspend fun getDefaultValue(): ReferralConfig {
        return ReferralConfig()
    }
}
