/*
 * Binds the icon change settings to their feature name and gives a fallback.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ApplicationIconChangeConfigurationInfo: FlagrConfigInfo<ApplicationIconChangeConfiguration>() {

    override fun getFeatureName(): String = "application_icon_change_configuration"

    override suspend fun getDefaultValue(): ApplicationIconChangeConfiguration {
        // The fallback keeps icon changes disabled.
        return ApplicationIconChangeConfiguration(false)
    }
}
