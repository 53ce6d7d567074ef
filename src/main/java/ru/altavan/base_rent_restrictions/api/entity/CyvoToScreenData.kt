/*
 * Holds nullable string resource ids plus the remaining and maximum trip counts for one screen.
 */
package ru.altavan.base_rent_restrictions.api.entity

import androidx.annotation.StringRes

data class CyvoToScreenData(
    @StringRes val titleResId: Int?,
    @StringRes val bodyResId: Int?,
    @StringRes val primaryButtonResId: Int?,
    val tripsRemainedCount: Int?,
    val tripsMaxCount: Int?,
)
