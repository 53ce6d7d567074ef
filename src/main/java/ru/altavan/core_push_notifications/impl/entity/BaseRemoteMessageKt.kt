/*
 * Converts Firebase and Huawei RemoteMessage objects into BaseRemoteMessage by copying sender,
 * data and notification text.
 */
@file:JvmName("BaseRemoteMessageKt")

package ru.altavan.core_push_notifications.impl.entity

import com.google.firebase.messaging.RemoteMessage

internal fun RemoteMessage.toBaseRemoteMessage(): BaseRemoteMessage = BaseRemoteMessage(
    data = this.data,
    from = this.from,
    notification = BaseRemoteMessage.BaseNotification(
        title = this.notification?.title,
        body = this.notification?.body
    )
)

internal fun com.huawei.hms.push.RemoteMessage.toBaseRemoteMessage(): BaseRemoteMessage = BaseRemoteMessage(
    data = this.dataOfMap,
    from = this.from,
    notification = BaseRemoteMessage.BaseNotification(
        title = this.notification?.title,
        body = this.notification?.body
    )
)
