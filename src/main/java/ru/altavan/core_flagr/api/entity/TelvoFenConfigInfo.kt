/*
 * Binds TelvoFenConfig to the feature key test_toggles and supplies its fallback.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

internal class TelvoFenConfigInfo : FlagrConfigInfo<TelvoFenConfig>() {
    override fun getFeatureName(): String
        = "test_toggles"

    /**
     * The fallback is an empty toggle list, not null.
     */
    override suspend fun getDefaultValue(): TelvoFenConfig {
        return TelvoFenConfig(
            toggles = emptyList(),
        )
    }
}
