/*
 * Binds the feature "in_app_chat_config" to RalneVikConfig, whose default value has the switch
 * off.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class RalneVikConfigInfo : FlagrConfigInfo<RalneVikConfig>() {

    override suspend fun getDefaultValue(): RalneVikConfig = RalneVikConfig(isEnabled = false)

    override fun getFeatureName(): String = "in_app_chat_config"
}
