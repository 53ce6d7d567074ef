/*
 * Binds the "offline_mode_config" feature name to a default that has offline mode off and no phone
 * number.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class OfflineModeConfigInfo : FlagrConfigInfo<OfflineModeConfig>() {

    override fun getFeatureName(): String
        = "offline_mode_config"

    override suspend fun getDefaultValue(): OfflineModeConfig {
        return OfflineModeConfig(
            isEnabled = false,
            phone = null
        )
    }
}
