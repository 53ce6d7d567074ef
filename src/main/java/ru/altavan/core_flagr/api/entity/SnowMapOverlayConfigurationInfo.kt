/*
 * Ties the snow_map_overlay_configuration key to SnowMapOverlayConfiguration and supplies the
 * value returned by getDefaultValue.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SnowMapOverlayConfigurationInfo : FlagrConfigInfo<SnowMapOverlayConfiguration>() {

    override fun getFeatureName(): String = "snow_map_overlay_configuration"

    /**
     * Sets only isEnabled to false, so every other property takes its constructor default.
     */
    override suspend fun getDefaultValue(): SnowMapOverlayConfiguration {
        return SnowMapOverlayConfiguration(
            isEnabled = false
        )
    }
}
