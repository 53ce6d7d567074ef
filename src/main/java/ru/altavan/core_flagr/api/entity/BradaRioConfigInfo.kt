package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

/**
 * class BradaRioConfigInfo для работы с настройками оффера пб
 *
 */

class BradaRioConfigInfo : FlagrConfigInfo<BradaRioConfig>() {

    /**
     * Fallback value: the offer is disabled unless the flag enables it.
     */
    override suspend fun getDefaultValue() = BradaRioConfig(isEnabled = false)

    override fun getFeatureName() = "powerbank_offer_config"
}
