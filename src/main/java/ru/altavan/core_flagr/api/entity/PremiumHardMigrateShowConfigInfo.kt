/*
 * Supplies the premium_hard_migrate_show_configuration key and its default value for
 * PremiumHardMigrateShowConfig.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

/**
 * Config info for premium hard migrate show feature
 */
class PremiumHardMigrateShowConfigInfo : FlagrConfigInfo<PremiumHardMigrateShowConfig>() {
    override fun getFeatureName(): String
        = "premium_hard_migrate_show_configuration"

    override suspend fun getDefaultValue(): PremiumHardMigrateShowConfig? {
        // The default is disabled, with zero shows and season zero.
        return PremiumHardMigrateShowConfig(false, 0, 0)
    }
}
