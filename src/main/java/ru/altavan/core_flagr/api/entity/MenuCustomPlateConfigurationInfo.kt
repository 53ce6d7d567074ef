/*
 * Binds the menu custom plate value type to its feature key and supplies a fallback value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MenuCustomPlateConfigurationInfo :
    FlagrConfigInfo<MenuCustomPlateConfiguration>() {

    override fun getFeatureName(): String
        = "menu_custom_plate_configuration"

    /**
     * The fallback is disabled with an empty template, since both fields are non-null and must be
     * filled.
     */
    override suspend fun getDefaultValue(): MenuCustomPlateConfiguration {
        return MenuCustomPlateConfiguration(
            isEnabled = false,
            template = ""
        )
    }
}
