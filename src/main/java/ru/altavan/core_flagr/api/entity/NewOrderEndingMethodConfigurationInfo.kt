/*
 * Binds the "new_order_ending_method_configuration" feature name to a default that has isEnabled
 * false and retryTimeout 0.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class NewOrderEndingMethodConfigurationInfo :
    FlagrConfigInfo<NewOrderEndingMethodConfiguration>() {

    override fun getFeatureName(): String
        = "new_order_ending_method_configuration"

    override suspend fun getDefaultValue(): NewOrderEndingMethodConfiguration {
        // Both values are passed explicitly because the data class declares no defaults.
        return NewOrderEndingMethodConfiguration(
            isEnabled = false,
            retryTimeout = 0,
        )
    }
}
