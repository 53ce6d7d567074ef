/*
 * Describes promotion banner state. Invisible is always hidden and carries no data, while
 * PromotionActive always carries non-null data with its own visibility flag.
 */
package ru.altavan.feature_map.banners.impl.entity

import promotion.data.PromotionData

sealed class PromotionState(
    open val isVisible: Boolean,
    open val promotionData: PromotionData?
) {
    data class PromotionActive(
        override val isVisible: Boolean,
        override val promotionData: PromotionData
    ) : PromotionState(isVisible = isVisible, promotionData = promotionData)

    data object Invisible : PromotionState(isVisible = false, promotionData = null)
}
