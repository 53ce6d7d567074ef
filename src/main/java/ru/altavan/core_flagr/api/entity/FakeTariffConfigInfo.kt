/*
 * Ties FakeTariffConfig to the "fake_tariff_plus" feature name and returns a new default on each
 * call, with featureEnabled false rather than null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class FakeTariffConfigInfo: FlagrConfigInfo<FakeTariffConfig>() {
    override fun getFeatureName(): String
        = "fake_tariff_plus"

    override suspend fun getDefaultValue(): FakeTariffConfig? {
        return FakeTariffConfig(false)
    }
}
