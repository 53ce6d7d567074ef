package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

/**
 * class PenaltyRentFinishConfigInfo для работы с информацией по штрафам при вне зоны
 *
 */

class PenaltyRentFinishConfigInfo : FlagrConfigInfo<PenaltyRentFinishConfig>() {

    /**
     * Fallback penalty is 0.
     */
    override suspend fun getDefaultValue() =
        PenaltyRentFinishConfig(
            penalty = 0,
            currency = ""
        )

    /**
     * Feature name is the same string as the penalty JSON key.
     */
    override fun getFeatureName() = "out_of_zone_fine"
}
