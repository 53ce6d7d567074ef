package ru.altavan.base_rent_restrictions.api.entity

import androidx.annotation.StringRes

/**
 * Сущность параметров для отображения алерта о ограничении
 * @property textResId Текст сообщения
 * @property restrictionType Тип ограничения
 * @property displayType Тип отображения алерта
 */
data class RentRestrictionAlert(
    @StringRes val textResId: Int,
    val restrictionType: RestrictionType,
    val displayType: DisplayType,
) {
    /**
     * Only these two styles exist; an exhaustive when over DisplayType must cover both.
     */
    enum class DisplayType {
        WarningFringe,
        InfoFringe,
    }
}
