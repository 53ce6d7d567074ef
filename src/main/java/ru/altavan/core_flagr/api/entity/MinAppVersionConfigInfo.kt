/*
 * Binds the minimum app version value type to its feature key and supplies a fallback.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MinAppVersionConfigInfo : FlagrConfigInfo<MinAppVersionConfig>() {

    override fun getFeatureName(): String
        = "min_app_version"

    /**
     * Every fallback field is null, so callers must handle a missing value for each one.
     */
    override suspend fun getDefaultValue() = MinAppVersionConfig(
        minVersionAndroid = null,
        actualVersionAndroid = null,
        softUpdatePeriodMs = null,
        isSoftUpdateAvailable = null
    )
}
