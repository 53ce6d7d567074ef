/*
 * Pairs the feature name "fix_tarif_charge_warning" with a fallback FixTariffChargeConfig built
 * from the value 40.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class FixTariffChargeConfigInfo : FlagrConfigInfo<FixTariffChargeConfig>() {

    override suspend fun getDefaultValue(): FixTariffChargeConfig = FixTariffChargeConfig(40)

    override fun getFeatureName(): String = "fix_tarif_charge_warning"
}
