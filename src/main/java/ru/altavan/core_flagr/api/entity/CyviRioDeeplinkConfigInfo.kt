/*
 * Pairs CyviRioDeeplinkConfig with the key mos_id_verification_callback_deeplink and a fallback
 * value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class CyviRioDeeplinkConfigInfo : FlagrConfigInfo<CyviRioDeeplinkConfig>() {

    override suspend fun getDefaultValue(): CyviRioDeeplinkConfig {
        // The fallback sets isEnabled to false, not null, so the switch reads as off.
        return CyviRioDeeplinkConfig(
            isEnabled = false,
        )
    }

    override fun getFeatureName(): String = "mos_id_verification_callback_deeplink"
}
