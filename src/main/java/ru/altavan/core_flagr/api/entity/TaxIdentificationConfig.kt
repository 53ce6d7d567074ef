/*
 * Gson-mapped settings for tax identification: snake_case JSON keys fill nullable properties, and
 * a nested AuthorizationConfig is read from authorization_config.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName

data class TaxIdentificationConfig(
    @SerializedName("cpf_validation_enabled") val isCpfValidationEnabled: Boolean?,
    @SerializedName("biometric_validation_enabled") val isBiometricValidationEnabled: Boolean?,
    @SerializedName("emongolia_validation_enabled") val isEMongoliaValidationEnabled: Boolean?,
    @SerializedName("otp_length") val otpLength: Int?,
    @SerializedName("usage_url") val usageConditionsUrl: String? = null,
    @SerializedName("personal_url") val personalDataUrl: String? = null,
    @SerializedName("authorization_config") val authorizationConfig: AuthorizationConfig? = null,
): FlagrConfigValue {
    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor. The
     * defaults are enabled false and skip button and email visible true, yet each value may still
     * be null.
     */
    data class AuthorizationConfig(
        @SerializedName("enabled") val enabled: Boolean? = false,
        @SerializedName("is_skip_button_visible") val isSkipButtonVisible: Boolean? = true,
        @SerializedName("is_email_visible") val isEmailVisible: Boolean? = true,
    )
}
