/*
 * Four integer ids for a subscription notification's icon, texts and button.
 */
package app.notifications.config

data class SubscriptionNotificationConfig(
    val iconId: Int,
    val titleId: Int,
    val descriptionId: Int,
    val buttonTextId: Int,
)
