/*
 * Holds nullable string and drawable resource ids for one screen's title, body, image and two
 * buttons.
 */
package ru.altavan.base_rent_restrictions.api.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class RentBlockedScreenData(
    @StringRes val titleResId: Int?,
    @StringRes val bodyResId: Int?,
    @DrawableRes val imageResId: Int?,
    @StringRes val primaryButtonResId: Int?,
    @StringRes val secondaryButtonResId: Int?
)
