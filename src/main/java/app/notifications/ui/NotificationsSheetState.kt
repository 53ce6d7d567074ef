/*
 * Holds the notifications sheet UI state, which is just its configuration.
 */
package app.notifications.ui

import app.notifications.config.SubscriptionNotificationConfig

data class NotificationsSheetState(
    val config: SubscriptionNotificationConfig,
)
