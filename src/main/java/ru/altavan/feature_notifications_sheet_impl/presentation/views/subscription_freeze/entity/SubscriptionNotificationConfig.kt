/*
 * Holds the drawable and string resource ids that the freeze notification shows.
 */
package ru.altavan.feature_notifications_sheet_impl.presentation.views.subscription_freeze.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class SubscriptionNotificationConfig(
    @DrawableRes val iconId: Int,
    @StringRes val titleId: Int,
    @StringRes val descriptionId: Int,
    @StringRes val buttonTextId: Int,
)
