/*
 * Models whether a promotion is shown: PromotionActive always carries non-null data with a chosen
 * visibility, while Invisible fixes visibility to false with no data.
 */
package ru.altavan.feature_main_screen.banners.impl.entity

import promotion.data.PromotionData

sealed class PromotionState(
    open val isVisible: Boolean,
    open val promotionData: PromotionData?,
) {
    data class PromotionActive(
        override val isVisible: Boolean,
        override val promotionData: PromotionData,
    ) : PromotionState(
        isVisible = isVisible,
        promotionData = promotionData,
    )

    data object Invisible: PromotionState(
        isVisible = false,
        promotionData = null,
    )
}
