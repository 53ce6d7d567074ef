/*
 * Binds MtsCashbackConfig to the flag key "mts_cashback" with a fallback value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MtsCashbackConfigInfo : FlagrConfigInfo<MtsCashbackConfig>() {
    override fun getFeatureName(): String = "mts_cashback"
    /**
     * The fallback turns the feature off and leaves the other three fields null.
     */
    override suspend fun getDefaultValue(): MtsCashbackConfig = MtsCashbackConfig(false, null, null, null)
}
