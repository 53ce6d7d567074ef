/*
 * Registers the "charge_config" feature name; its default is ChargeConfig with the built-in
 * thresholds 80, 50, 25 and 10.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ChargeConfigInfo : FlagrConfigInfo<ChargeConfig>() {
    override fun getFeatureName() = "charge_config"

    override suspend fun getDefaultValue(): ChargeConfig {
        return ChargeConfig()
    }
}
