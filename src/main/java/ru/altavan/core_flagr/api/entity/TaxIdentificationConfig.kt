package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2

/**
 * Every flag and the OTP length are nullable, so readers must treat null as unset; the two URLs
 * and the authorization block default to null.
 */
data class TaxIdentificationConfig(
    @c_2("cpf_validation_enabled") val isCpfValidationEnabled: Boolean?,
    @c_2("biometric_validation_enabled") val isBiometricValidationEnabled: Boolean?,
    @c_2("emongolia_validation_enabled") val isEMongoliaValidationEnabled: Boolean?,
    @c_2("otp_length") val otpLength: Int?,
    @c_2("usage_url") val usageConditionsUrl: String? = null,
    @c_2("personal_url") val personalDataUrl: String? = null,
    @c_2("authorization_config") val authorizationConfig: AuthorizationConfig? = null,
): FlagrConfigValue {
    /**
     * Built without arguments, the flow is off while the skip button and email field stay visible.
     */
    data class AuthorizationConfig(
        @c_2("enabled") val enabled: Boolean? = false,
        @c_2("is_skip_button_visible") val isSkipButtonVisible: Boolean? = true,
        @c_2("is_email_visible") val isEmailVisible: Boolean? = true,
    )
}
