/*
 * Holds optional resource ids for a sheet's title, body, image and two buttons. Each id defaults
 * to null.
 */
package app.transport.rentnotallowed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class RentNotAllowedState(
    @StringRes val titleResId: Int? = null,
    @StringRes val bodyResId: Int? = null,
    @DrawableRes val imageResId: Int? = null,
    @StringRes val primaryButtonResId: Int? = null,
    @StringRes val secondaryButtonResId: Int? = null,
)
