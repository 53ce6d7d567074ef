/*
 * Binds the feature name "transport_geo_alert_config" to TransportGeoConfig, whose default is
 * built by its no-argument constructor.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class TransportGeoConfigInfo : FlagrConfigInfo<TransportGeoConfig>() {

    override suspend fun getDefaultValue(): TransportGeoConfig = TransportGeoConfig()

    override fun getFeatureName(): String = "transport_geo_alert_config"
}
