/*
 * Describes the activation_timings feature and its default ActivationTimeConfig.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class ActivationTimeConfigInfo : FlagrConfigInfo<ActivationTimeConfig>() {

    override suspend fun getDefaultValue(): ActivationTimeConfig {
        // In positional order, spinner is 10, cancel is 60 and card appearance is 10.
        return ActivationTimeConfig(10, 60, 10)
    }

    override fun getFeatureName(): String
        = "activation_timings"
}
