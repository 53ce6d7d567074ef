/*
 * Pairs CyviRioPromotionAvailableFlagConfig with its feature key and supplies a fallback value.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class CyviRioPromotionAvailableFlagConfigInfo :
    FlagrConfigInfo<CyviRioPromotionAvailableFlagConfig>() {

    override suspend fun getDefaultValue(): CyviRioPromotionAvailableFlagConfig {
        // The fallback turns the promotion off and sets promoPackMinutes to 0.
        return CyviRioPromotionAvailableFlagConfig(
            isEnabled = false,
            promoPackMinutes = 0,
        )
    }

    /**
     * This key is camelCase, unlike the snake_case keys of the sibling configs.
     */
    override fun getFeatureName(): String = "cyviRioPromotionAvailableFlag"
}
