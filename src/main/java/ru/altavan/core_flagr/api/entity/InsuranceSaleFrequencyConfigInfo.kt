/*
 * Binds the feature "frequencyAdditionalInsuranceSalesMilliseconds" to
 * InsuranceSaleFrequencyConfig.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class InsuranceSaleFrequencyConfigInfo : FlagrConfigInfo<InsuranceSaleFrequencyConfig>() {

    /**
     * Takes the constructor's default argument, so the 30-day interval is defined in one place.
     */
    override suspend fun getDefaultValue(): InsuranceSaleFrequencyConfig =
        InsuranceSaleFrequencyConfig()

    override fun getFeatureName(): String = "frequencyAdditionalInsuranceSalesMilliseconds"
}
