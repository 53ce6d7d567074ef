/*
 * Ties the snow_scooter_onboarding_configuration key to SnowScooterOnboardingConfiguration and
 * supplies a fallback value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SnowScooterOnboardingConfigurationInfo : FlagrConfigInfo<SnowScooterOnboardingConfiguration>() {

    override fun getFeatureName(): String = "snow_scooter_onboarding_configuration"

    /**
     * Gives isEnabled an explicit false rather than null, so the fallback value is a definite off.
     */
    override suspend fun getDefaultValue(): SnowScooterOnboardingConfiguration {
        return SnowScooterOnboardingConfiguration(
            isEnabled = false
        )
    }
}
