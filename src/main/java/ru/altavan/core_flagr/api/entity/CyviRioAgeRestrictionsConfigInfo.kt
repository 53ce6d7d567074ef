/*
 * Pairs CyviRioAgeRestrictionsConfig with its feature key and supplies a fallback value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class CyviRioAgeRestrictionsConfigInfo : FlagrConfigInfo<CyviRioAgeRestrictionsConfig>() {

    override suspend fun getDefaultValue(): CyviRioAgeRestrictionsConfig {
        // The fallback sets isEnabled to false rather than null, so callers given the default see
        // the switch as plainly off.
        return CyviRioAgeRestrictionsConfig(
            isEnabled = false,
        )
    }

    /**
     * This key differs from "mos_id_rent_start_blocking" in CyviRioRentStartBlockingConfigInfo.
     */
    override fun getFeatureName(): String = "cyvirio_age_rent_start_blocking"
}
