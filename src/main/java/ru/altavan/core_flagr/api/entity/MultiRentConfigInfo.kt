/*
 * Binds the "multirent_config" feature name to a default that uses MultiRentConfig's constructor
 * defaults, so isEnabled is false and maxActivityCount is null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MultiRentConfigInfo : FlagrConfigInfo<MultiRentConfig>() {

    override fun getFeatureName(): String
        = "multirent_config"

    override suspend fun getDefaultValue(): MultiRentConfig {
        return MultiRentConfig()
    }
}
