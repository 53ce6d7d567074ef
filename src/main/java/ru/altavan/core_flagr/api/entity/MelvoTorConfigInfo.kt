/*
 * Binds the feature key "selecting_payment_method" to MelvoTorConfig; the default value has its
 * switch set to false.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MelvoTorConfigInfo : FlagrConfigInfo<MelvoTorConfig>() {

    override fun getFeatureName(): String = "selecting_payment_method"

    override suspend fun getDefaultValue(): MelvoTorConfig {
        return MelvoTorConfig(false)
    }
}
