/*
 * Binds TaxIdentificationConfig to the feature key tax_identification_config and supplies its
 * fallback value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

internal class TaxIdentificationConfigInfo : FlagrConfigInfo<TaxIdentificationConfig>() {
    override fun getFeatureName(): String
        = "tax_identification_config"

    /**
     * The fallback turns all three validations off and leaves otpLength and both URLs null.
     * Authorization is disabled, with the skip button and email visible.
     */
    override suspend fun getDefaultValue(): TaxIdentificationConfig {
        return TaxIdentificationConfig(
            isCpfValidationEnabled = false,
            isBiometricValidationEnabled = false,
            isEMongoliaValidationEnabled = false,
            otpLength = null,
            authorizationConfig = TaxIdentificationConfig.AuthorizationConfig(false, true, true),
        )
    }
}
