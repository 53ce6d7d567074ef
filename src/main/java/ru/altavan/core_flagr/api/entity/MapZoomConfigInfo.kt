/*
 * Describes the "map_zoom_config" flag, whose default comes from mockMapZoomConfig rather than a
 * literal.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MapZoomConfigInfo : FlagrConfigInfo<MapZoomConfig>() {

    override fun getFeatureName(): String
        = "map_zoom_config"

    override suspend fun getDefaultValue(): MapZoomConfig {

        return mockMapZoomConfig()
    }
}
