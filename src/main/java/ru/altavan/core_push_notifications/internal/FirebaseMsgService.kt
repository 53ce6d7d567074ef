package ru.altavan.core_push_notifications.internal

import firebasepush.FirebasePushHelper

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import pushhandler.PushMessageHandler

import logging.Logger

import org.koin.android.ext.android.get

import ru.altavan.core_push_notifications.internal.entity.toBaseRemoteMessage

internal class FirebaseMsgService : FirebaseMessagingService() {

    private val TAG = "FirebaseMsgService"

    /**
     * The handler is resolved from Koin lazily, on the first message or token.
     */
    private val handler: PushMessageHandler by lazy { get<PushMessageHandler>() }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // The !! throws if the message has no sender.
        Logger.d(TAG, "From: ${remoteMessage.from!!}")

        // Messages the helper can handle never reach handler.
        if (FirebasePushHelper.canHandle(remoteMessage)) { // handle Firebase messages manually
            FirebasePushHelper.handle(this, remoteMessage)
        } else { // или отдаем их в хендлер
            handler.handleMessage(remoteMessage.toBaseRemoteMessage())
        }
    }

    /**
     * The token is saved before handler is told about it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        FirebasePushHelper.saveToken(token)
        handler.handleNewToken(token)
    }
}
