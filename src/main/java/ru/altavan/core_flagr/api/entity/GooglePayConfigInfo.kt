/*
 * Binds the feature "use_apple_google_pay" to GooglePayConfig, whose default has the flag set to
 * false.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class GooglePayConfigInfo : FlagrConfigInfo<GooglePayConfig>() {

    override suspend fun getDefaultValue(): GooglePayConfig = GooglePayConfig(false)

    override fun getFeatureName(): String = "use_apple_google_pay"
}
