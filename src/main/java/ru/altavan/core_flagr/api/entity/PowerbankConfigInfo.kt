/*
 * Binds the powerbank_config flag to PowerbankConfig and supplies its default: enabled, three
 * built-in QR patterns, and null timing and agreement-link fields.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class PowerbankConfigInfo : FlagrConfigInfo<PowerbankConfig>() {

    /**
     * Timeouts and links default to null, so readers of this value must handle their absence.
     */
    override suspend fun getDefaultValue() = PowerbankConfig(
        isEnabled = true,
        qrRegexes = listOf(
            POWERBANK_GET_ENERGY_REGEX,
            POWERBANK_JET_REGEX,
            POWERBANK_BATTOMAT_REGEX
        ),
        activationTimeOutSeconds = null,
        activationStepSeconds = null,
        affiliationAgreementLink = null,
        userAgreementLink = null
    )

    override fun getFeatureName() = "powerbank_config"

    private companion object {

        /**
         * Doubled backslashes escape the dots for the regex engine, not for Kotlin.
         */
        @Deprecated("Deprecated with flagr regex")
        const val POWERBANK_GET_ENERGY_REGEX = "https://getenergy\\.app\\.link/[A-Za-z0-9]+"

        @Deprecated("Deprecated with flagr regex")
        const val POWERBANK_JET_REGEX = "https://ure\\.su/j/p/[0-9]+"

        @Deprecated("Deprecated with flagr regex")
        const val POWERBANK_BATTOMAT_REGEX = "[0-9]{15}"
    }
}
