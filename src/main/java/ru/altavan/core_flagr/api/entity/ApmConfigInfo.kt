/*
 * Names the APM feature and gives its fallback settings.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ApmConfigInfo: FlagrConfigInfo<ApmConfig>(){

    override fun getFeatureName(): String = "apm_configuration"

    override suspend fun getDefaultValue(): ApmConfig {
        // The fallback has a blank endpoint and key, with APM off.
        return ApmConfig("", "", false)
    }
}
