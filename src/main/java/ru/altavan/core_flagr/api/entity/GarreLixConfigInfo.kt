/*
 * Describes the "max_verification_config" flag, whose default value leaves the deeplink string
 * null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class GarreLixConfigInfo : FlagrConfigInfo<GarreLixConfig>() {

    override fun getFeatureName(): String
        = "max_verification_config"

    override suspend fun getDefaultValue(): GarreLixConfig {
        return GarreLixConfig(null)
    }
}
