/*
 * Receives Firebase Cloud Messaging messages and tokens. PushRouter decides whether a message is
 * handled locally; if not, the message is converted to BaseRemoteMessage and given to a
 * PushMessageHandler. Each new token is first saved through PushRouter and then passed to the same
 * handler.
 */
package ru.altavan.core_push_notifications.internal

import firebasepush.PushRouter

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.push.PushMessageHandler

import logging.Logger

import org.koin.android.ext.android.get

import ru.altavan.core_push_notifications.impl.entity.toBaseRemoteMessage

internal class FirebaseMsgService : FirebaseMessagingService() {

    private val TAG = "FirebaseMsgService"

    /**
     * The handler is looked up in Koin on first use, so Koin must be started before the first
     * message or token arrives.
     */
    private val handler: PushMessageHandler by lazy { get<PushMessageHandler>() }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.d(TAG, "From: ${remoteMessage.from!!}")

        if (PushRouter.shouldHandleLocally(remoteMessage)) { // handle Firebase messages manually
            PushRouter.handleLocally(this, remoteMessage)
        } else { // или отдаем их в хендлер
            handler.handleRemoteMessage(remoteMessage.toBaseRemoteMessage())
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PushRouter.saveToken(token)
        handler.onNewToken(token)
    }
}
