/*
 * Names the BLE feature and supplies a fallback.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class BleConfigurationInfo: FlagrConfigInfo<BleConfiguration>() {

    override fun getFeatureName(): String = "ble_configuration"

    override suspend fun getDefaultValue(): BleConfiguration {
        // The fallback retry timeout is 10.
        return BleConfiguration(10)
    }

}
