/*
 * Names the map_camera_update_config feature and supplies a default built entirely from
 * MapCameraUpdateConfig's constructor defaults.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MapCameraUpdateConfigInfo : FlagrConfigInfo<MapCameraUpdateConfig>() {

    override fun getFeatureName(): String {
        return "map_camera_update_config"
    }

    override suspend fun getDefaultValue(): MapCameraUpdateConfig? {
        return MapCameraUpdateConfig()
    }
}
