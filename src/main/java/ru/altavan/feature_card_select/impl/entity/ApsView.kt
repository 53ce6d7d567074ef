/*
 * Pairs a drawable logo resource id with a string title resource id.
 */
package ru.altavan.feature_card_select.impl.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class ApsView(
    @DrawableRes val apsLogoId: Int,
    @StringRes val apsTitleId: Int,
)
