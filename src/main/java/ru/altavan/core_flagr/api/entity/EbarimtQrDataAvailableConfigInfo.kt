package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class EbarimtQrDataAvailableConfigInfo: FlagrConfigInfo<EbarimtQrDataAvailableConfig>() {
    override val featureName: String
        get() = "isEbarimtQrDataAvailableFlag"

    /**
     * Defaults to disabled, so the feature stays off until the flag enables it.
     */
    override suspend fun getDefaultValue(): EbarimtQrDataAvailableConfig? {
        return EbarimtQrDataAvailableConfig(false)
    }
}
