/*
 * Names the websocket_configuration_v2 feature and supplies a default WebsocketConfig whose path
 * is chosen once, at construction, from the debug and jet flags.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class WebsocketConfigInfo(
    isDebug: Boolean,
    isJet: Boolean,
) : FlagrConfigInfo<WebsocketConfig>() {

    /**
     * Debug is checked first, so with both flags true the default path is null.
     */
    private val defaultPath = when {
        isDebug -> null
        isJet -> "notification.brand-b.example"
        else -> "notification.service.brand-a.example"
    }

    override fun getFeatureName(): String
        = "websocket_configuration_v2"

    override suspend fun getDefaultValue(): WebsocketConfig {
        return WebsocketConfig(defaultPath)
    }
}
