/*
 * Gives the flag repository the flag name for the take-charge availability config, and the value
 * it falls back on.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class TakeChargeAvailabilityConfigInfo : FlagrConfigInfo<TakeChargeAvailabilityConfig>() {

    /**
     * The repository looks this name up among the evaluated flags.
     */
    override fun getFeatureName(): String
        = "feature_toggle_beri_zaryad"

    /** A missing flag counts as unavailable. */
    override suspend fun getDefaultValue() = TakeChargeAvailabilityConfig(takeChargeAvailable = false)
}
