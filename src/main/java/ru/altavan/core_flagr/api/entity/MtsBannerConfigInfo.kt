/*
 * Binds MtsBannerConfig to the flag key "mts_banner_config" and gives a fallback value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MtsBannerConfigInfo : FlagrConfigInfo<MtsBannerConfig>() {
    override fun getFeatureName(): String = "mts_banner_config"
    /**
     * The fallback is the banner turned off with an empty redirect URL.
     */
    override suspend fun getDefaultValue(): MtsBannerConfig = MtsBannerConfig()
}
