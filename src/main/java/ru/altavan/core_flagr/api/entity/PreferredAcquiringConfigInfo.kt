/*
 * Binds the preferred_acquiring feature key to PreferredAcquiringConfig.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class PreferredAcquiringConfigInfo() : FlagrConfigInfo<PreferredAcquiringConfig>() {
    override fun getFeatureName(): String
        = "preferred_acquiring"

    /**
     * The default names no provider (acquiring is null) and turns the web view off.
     */
    override suspend fun getDefaultValue(): PreferredAcquiringConfig? {
        return PreferredAcquiringConfig(
            null,
            false,
        )
    }
}
