/*
 * Describes the "available_map_name" flag; by default neither map entry is set, so both are null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MapsConfigInfo : FlagrConfigInfo<MapsConfig>() {

    override fun getFeatureName(): String
        = "available_map_name"

    override suspend fun getDefaultValue(): MapsConfig {
        return MapsConfig(null, null)
    }
}
