/*
 * Binds the "powerbank_fake_marker_config" feature name to a default that has isEnabled false and
 * nearestStationRadius null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class PbFakeMarkerConfigInfo : FlagrConfigInfo<PbFakeMarkerConfig>() {

    override fun getFeatureName(): String
        = "powerbank_fake_marker_config"

    override suspend fun getDefaultValue(): PbFakeMarkerConfig {
        return PbFakeMarkerConfig(
            isEnabled = false,
            nearestStationRadius = null,
        )
    }
}
