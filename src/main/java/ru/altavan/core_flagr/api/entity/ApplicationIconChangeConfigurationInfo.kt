package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ApplicationIconChangeConfigurationInfo: FlagrConfigInfo<ApplicationIconChangeConfiguration>() {

    override val featureName: String = "application_icon_change_configuration"

    override suspend fun getDefaultValue(): ApplicationIconChangeConfiguration {
        // The default disables icon change; this type carries no other setting.
        return ApplicationIconChangeConfiguration(false)
    }
}
