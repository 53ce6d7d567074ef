/*
 * Binds EbarimtQrDataAvailableConfig to its feature name and supplies a fresh default instance
 * whose isEnabled is false, not null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class EbarimtQrDataAvailableConfigInfo: FlagrConfigInfo<EbarimtQrDataAvailableConfig>() {
    override fun getFeatureName(): String
        = "isEbarimtQrDataAvailableFlag"

    override suspend fun getDefaultValue(): EbarimtQrDataAvailableConfig? {
        return EbarimtQrDataAvailableConfig(false)
    }
}
