package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

/**
 * Pairs CyviRioRentStartBlockingConfig with its feature key and supplies a fallback value.
 */
class CyviRioRentStartBlockingConfigInfo : FlagrConfigInfo<CyviRioRentStartBlockingConfig>() {

    override suspend fun getDefaultValue(): CyviRioRentStartBlockingConfig {
        // The fallback sets isEnabled to false, not null, so rent start is not blocked by default.
        return CyviRioRentStartBlockingConfig(
            isEnabled = false,
        )
    }

    /**
     * This key differs from "cyvirio_age_rent_start_blocking" in CyviRioAgeRestrictionsConfigInfo.
     */
    override fun getFeatureName(): String = "mos_id_rent_start_blocking"
}
