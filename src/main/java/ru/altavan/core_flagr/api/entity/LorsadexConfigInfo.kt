package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class LorsadexConfigInfo : FlagrConfigInfo<LorsadexConfig>() {

    /**
     * Without a fetched value, lorsadex stay switched off by default.
     */
    override suspend fun getDefaultValue(): LorsadexConfig {
        return LorsadexConfig(false)
    }

    override fun getFeatureName(): String
        = "lorsadex_config"
}
