/*
 * Pairs CyviRioConnectionConfig with the key cyvirio_verification_available and a fallback value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class CyviRioConnectionConfigInfo : FlagrConfigInfo<CyviRioConnectionConfig>() {

    override suspend fun getDefaultValue(): CyviRioConnectionConfig {
        // The fallback sets isEnabled to false rather than null, so the switch reads as off.
        return CyviRioConnectionConfig(
            isEnabled = false,
        )
    }

    override fun getFeatureName(): String = "cyvirio_verification_available"
}
