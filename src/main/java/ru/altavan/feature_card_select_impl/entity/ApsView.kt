/*
 * Pairs a drawable resource id for a logo with a string resource id for a title.
 */
package ru.altavan.feature_card_select_impl.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ApsView(
    @DrawableRes
    val apsLogoId: Int,
    @StringRes
    val apsTitleId: Int,
)
