/*
 * Binds the "powerbanks_banner_config" feature name to a default that has isEnabled false and no
 * nearest-station radius.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class PbBannerConfigInfo : FlagrConfigInfo<PbBannerConfig>() {

    override fun getFeatureName(): String
        = "powerbanks_banner_config"

    override suspend fun getDefaultValue(): PbBannerConfig {
        return PbBannerConfig(
            isEnabled = false,
            nearestStationRadius = null,
        )
    }
}
