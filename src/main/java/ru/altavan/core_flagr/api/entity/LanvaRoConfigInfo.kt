/*
 * Pairs the feature key "rent_end_promo_banner_configuration" with LanvaRoConfig, defaulting to
 * disabled with no preset or type.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class LanvaRoConfigInfo : FlagrConfigInfo<LanvaRoConfig>() {

    override fun getFeatureName(): String = "rent_end_promo_banner_configuration"

    override suspend fun getDefaultValue(): LanvaRoConfig {
        return LanvaRoConfig(false, null, null)
    }
}
