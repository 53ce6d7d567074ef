/*
 * Platform-neutral push message with sender, string data payload and optional title/body, so one
 * handler serves both providers.
 */
package ru.altavan.core_push_notifications.impl.entity

internal data class BaseRemoteMessage(
    val from: String?,
    val data: Map<String, String>,
    val notification: BaseNotification?
) {
    data class BaseNotification(
        val title: String?,
        val body: String?
    )
}
