/*
 * Ties the connection check settings to the feature name connection_check_configuration and
 * supplies a default for them.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ConnectionCheckConfigurationInfo : FlagrConfigInfo<ConnectionCheckConfiguration>() {
    override suspend fun getDefaultValue(): ConnectionCheckConfiguration {
        // The default turns checks on but gives no period and no hosts.
        return ConnectionCheckConfiguration(true)
    }

    override fun getFeatureName(): String = "connection_check_configuration"
}
