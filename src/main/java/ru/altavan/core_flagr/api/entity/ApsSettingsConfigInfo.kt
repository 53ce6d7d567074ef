/*
 * Names the payment-method settings feature and provides a fallback.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ApsSettingsConfigInfo: FlagrConfigInfo<ApsSettingsConfig>() {
    override fun getFeatureName(): String = "aps_settings"

    override suspend fun getDefaultValue(): ApsSettingsConfig {
        // All three lists are null in the fallback, not empty.
        return ApsSettingsConfig(
            nonRecurringAps = null,
            recurringAps = null,
            minutePassAps = null
        )
    }
}
