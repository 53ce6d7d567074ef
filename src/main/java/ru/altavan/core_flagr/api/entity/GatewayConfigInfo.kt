/*
 * Binds the feature name "gateway_configuration" to GatewayConfig, whose default value carries the
 * name "gatewayclient".
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class GatewayConfigInfo : FlagrConfigInfo<GatewayConfig>() {

    override suspend fun getDefaultValue(): GatewayConfig = GatewayConfig(name = "gatewayclient")

    override fun getFeatureName(): String = "gateway_configuration"
}
