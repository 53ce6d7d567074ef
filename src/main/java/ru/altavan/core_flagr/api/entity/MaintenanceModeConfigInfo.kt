/*
 * Names the maintenance_mode feature and supplies a default value in which isEnabled is false.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MaintenanceModeConfigInfo : FlagrConfigInfo<MaintenanceModeConfig>() {
    override fun getFeatureName(): String {
        return "maintenance_mode"
    }

    override suspend fun getDefaultValue(): MaintenanceModeConfig? {
        return MaintenanceModeConfig(
            isEnabled = false,
        )
    }
}
