/*
 * Binds TariffsOrderConfig to "tariffs_order_config"; its fallback is enabled yet carries an empty
 * order list, holding no entries.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class TariffsOrderConfigInfo: FlagrConfigInfo<TariffsOrderConfig>() {
    override fun getFeatureName(): String = "tariffs_order_config"
    override suspend fun getDefaultValue(): TariffsOrderConfig = TariffsOrderConfig(
        isEnabled = true,
        order = emptyList()
    )

}
