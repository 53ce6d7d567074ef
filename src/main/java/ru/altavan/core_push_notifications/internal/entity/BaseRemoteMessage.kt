/*
 * Defines one message shape shared by Firebase and Huawei: the sender, a string data map and an
 * optional title and body. Each provider's RemoteMessage gets an extension that copies its fields
 * into this shape, so handlers work with one type.
 */
package ru.altavan.core_push_notifications.internal.entity

import com.google.firebase.messaging.RemoteMessage

/**
 * Базовые нулабельные поля, которые одинаковы для FCM и HMS
 */
data class BaseRemoteMessage(
    val from: String?,
    val data: Map<String, String>,
    val notification: BaseNotification?
) {
    data class BaseNotification(
        val title: String?,
        val body: String?
    )
}

/**
 * notification is never null in the result: a message without a notification still gets a
 * BaseNotification with null title and body.
 */
internal fun RemoteMessage.toBaseRemoteMessage(): BaseRemoteMessage =
    BaseRemoteMessage(from = this.from,
        data = this.data,
        notification = BaseRemoteMessage.BaseNotification(this.notification?.title, this.notification?.body))


/**
 * Uses Huawei's getFrom and dataOfMap for the same fields and wraps the notification in the same
 * way as the Firebase converter.
 */
internal fun com.huawei.hms.push.RemoteMessage.toBaseRemoteMessage(): BaseRemoteMessage =
    BaseRemoteMessage(from = this.getFrom(),
        data = this.dataOfMap,
        notification = BaseRemoteMessage.BaseNotification(this.notification?.title, this.notification?.body))
