/*
 * Picks the icon, title, description and button resources for the subscription freeze
 * notification, with one set for the Primary type and another for every other type.
 */
package ru.altavan.feature_notifications_sheet_impl.presentation.views.subscription_freeze.entity

import freezetypes.SubscriptionFreezeType
import freezeresources.FreezeDrawables
import freezeresources.FreezeStrings

internal fun getSubscriptionNotificationConfig(type: SubscriptionFreezeType): SubscriptionNotificationConfig {
    // The check compares with the shared Primary instance, so any value that is not equal to it,
    // including other types, gets the secondary set.
    return if (type == SubscriptionFreezeType.Primary.instance) {
        SubscriptionNotificationConfig(
            iconId = FreezeDrawables.primaryIcon,
            titleId = FreezeStrings.primaryTitle,
            descriptionId = FreezeStrings.primaryDescription,
            buttonTextId = FreezeStrings.primaryButton,
        )
    } else {
        SubscriptionNotificationConfig(
            iconId = FreezeDrawables.secondaryIcon,
            titleId = FreezeStrings.secondaryTitle,
            descriptionId = FreezeStrings.secondaryDescription,
            buttonTextId = FreezeStrings.secondaryButton,
        )
    }
}
