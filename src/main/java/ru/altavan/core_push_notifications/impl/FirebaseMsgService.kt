/*
 * Receives Firebase pushes and token refreshes. PushRouter first decides whether a message is
 * handled locally; otherwise the message is converted to BaseRemoteMessage and passed to the
 * Koin-provided PushMessageHandler.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.core_push_notifications.impl

import app.push.PushMessageHandler
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import firebasepush.PushRouter
import org.koin.android.ext.android.getKoinScope
import ru.altavan.core_push_notifications.impl.entity.toBaseRemoteMessage
import org.koin.core.annotation.KoinInternalApi

internal class FirebaseMsgService : FirebaseMessagingService() {

    /**
     * Resolved from the Koin scope on first callback, not at service creation; synchronized so
     * concurrent callbacks get one instance.
     */
    private val handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<PushMessageHandler>() }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (PushRouter.shouldHandleLocally(remoteMessage)) {
            PushRouter.handleLocally(this, remoteMessage)
        } else {
            handler.handleRemoteMessage(remoteMessage.toBaseRemoteMessage())
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Each new token goes to both PushRouter and the handler.
        PushRouter.saveToken(token)
        handler.onNewToken(token)
    }

}
