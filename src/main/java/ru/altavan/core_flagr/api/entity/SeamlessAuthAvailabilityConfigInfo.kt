/*
 * Binds SeamlessAuthAvailabilityConfig to the feature key "isAvailableHHE", the same string as its
 * JSON field; by default the flag is false.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SeamlessAuthAvailabilityConfigInfo : FlagrConfigInfo<SeamlessAuthAvailabilityConfig>() {

    override fun getFeatureName(): String = "isAvailableHHE"

    override suspend fun getDefaultValue(): SeamlessAuthAvailabilityConfig {
        return SeamlessAuthAvailabilityConfig(false)
    }
}
