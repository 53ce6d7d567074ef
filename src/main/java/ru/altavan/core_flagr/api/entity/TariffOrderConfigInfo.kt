/*
 * Binds TariffOrderConfig to "tariff_order_config", which differs from "tariffs_order_config"
 * below; its fallback sets both switches to false rather than leaving them null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class TariffOrderConfigInfo: FlagrConfigInfo<TariffOrderConfig>() {
    override fun getFeatureName(): String = "tariff_order_config"
    override suspend fun getDefaultValue(): TariffOrderConfig = TariffOrderConfig(
        isFakeWithMinutesOn = false,
        isFakeOnFirstPlace = false
    )

}
