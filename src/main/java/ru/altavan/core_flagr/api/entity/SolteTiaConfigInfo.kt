/*
 * Registers SolteTiaConfig under the feature name daily_pass, with a default that is switched off
 * and has no promo text.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SolteTiaConfigInfo : FlagrConfigInfo<SolteTiaConfig>() {
    override suspend fun getDefaultValue(): SolteTiaConfig {
        return SolteTiaConfig(
            featureEnabled = false,
            promoText = null
        )
    }

    override fun getFeatureName(): String = "daily_pass"
}
