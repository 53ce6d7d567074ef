/*
 * Names the active_ride_config feature and supplies a default value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ActiveRideConfigInfo : FlagrConfigInfo<ActiveRideConfig>() {

    override suspend fun getDefaultValue(): ActiveRideConfig {
        // The default turns showKilometers off.
        return ActiveRideConfig(false)
    }

    override fun getFeatureName(): String
        = "active_ride_config"
}
