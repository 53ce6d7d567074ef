/*
 * Describes the "map_promo_button_configuration" flag; its default turns the button off and leaves
 * the type and preset id null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MapPromoButtonConfigInfo : FlagrConfigInfo<MapPromoButtonConfig>() {

    override fun getFeatureName(): String
        = "map_promo_button_configuration"

    override suspend fun getDefaultValue(): MapPromoButtonConfig {
        return MapPromoButtonConfig(false, null, null)
    }
}
