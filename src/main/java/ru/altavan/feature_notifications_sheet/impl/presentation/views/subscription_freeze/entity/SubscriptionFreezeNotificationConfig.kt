/*
 * Chooses the title and the three-part description text for the subscription freeze notification
 * from the freeze type. Only SubscriptionFreezeType.Standard gets the freeze-has-come texts, and
 * every other type gets the unfrozen texts.
 */
package ru.altavan.feature_notifications_sheet.impl.presentation.views.subscription_freeze.entity

import iq0.SubscriptionFreezeType

import jq0.SubscriptionFreezeTitle
import jq0.SubscriptionFreezeText

/**
 * The check is an equality test rather than an exhaustive when, so any freeze type added later
 * gets the unfrozen wording unless this branch is changed.
 */
internal fun getSubscriptionNotificationConfig(type: SubscriptionFreezeType): SubscriptionNotificationConfig {
    return if (type == SubscriptionFreezeType.Standard) {
        SubscriptionNotificationConfig(
            title = SubscriptionFreezeTitle.FREEZE_HAS_COME,
            descriptionStart = SubscriptionFreezeText.FREEZE_SUBSCRIPTION_MESSAGE_FIRST_STAGE,
            additionalDescription = SubscriptionFreezeText.FREEZE_SUBSCRIPTION_MESSAGE_SECOND_STAGE,
            descriptionEnd = SubscriptionFreezeText.FREEZE_SUBSCRIPTION_MESSAGE_THIRD_STAGE,
        )
    } else {
        SubscriptionNotificationConfig(
            title = SubscriptionFreezeTitle.FREEZE_HAS_UNFROZEN,
            descriptionStart = SubscriptionFreezeText.FREEZE_SUBSCRIPTION_SUCCESSFULLY_UNFROZEN_FIRST_STAGE,
            additionalDescription = SubscriptionFreezeText.FREEZE_SUBSCRIPTION_SUCCESSFULLY_UNFROZEN_SECOND_STAGE,
            descriptionEnd = SubscriptionFreezeText.FREEZE_SUBSCRIPTION_SUCCESSFULLY_UNFROZEN_THIRD_STAGE,
        )
    }
}
