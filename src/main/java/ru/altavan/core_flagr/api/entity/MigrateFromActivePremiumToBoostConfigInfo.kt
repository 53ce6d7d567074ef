/*
 * Binds the premium-to-boost migration value type to its feature key and supplies a fallback.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MigrateFromActivePremiumToBoostConfigInfo :
    FlagrConfigInfo<MigrateFromActivePremiumToBoostConfig>() {

    override fun getFeatureName(): String
        = "premium_migrate_feature_configuration"

    /**
     * The fallback gives concrete values, disabled and variant 0, instead of the nulls the type
     * allows.
     */
    override suspend fun getDefaultValue(): MigrateFromActivePremiumToBoostConfig {
        return MigrateFromActivePremiumToBoostConfig(
            isEnabled = false,
            flowVariant = 0,
        )
    }
}
