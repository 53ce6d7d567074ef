package ru.altavan.feature_wallet_impl.presentation.replenishment_screen.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Описание платежной системы
 */
data class ApsView(
    @DrawableRes val apsLogoId: Int,
    @StringRes val apsTitleId: Int
)
