/*
 * Receives Huawei Push Kit messages and tokens in the same way as the Firebase service. PushRouter
 * decides whether a message is handled locally; if not, the message is converted to
 * BaseRemoteMessage and given to a PushMessageHandler from Koin. New tokens are saved through
 * PushRouter, then passed to the handler.
 */
package ru.altavan.core_push_notifications.internal

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

import app.push.PushMessageHandler

import huaweipush.PushRouter

import logging.Logger

import org.koin.android.ext.android.get

import ru.altavan.core_push_notifications.impl.entity.toBaseRemoteMessage

internal class HuaweiMsgService : HmsMessageService() {

    private val TAG = "HuaweiMsgService"

    private val handler: PushMessageHandler by lazy { get<PushMessageHandler>() }

    override fun onMessageReceived(msg: RemoteMessage?) {
        super.onMessageReceived(msg)

        // A null message is dropped without logging or routing.
        msg?.let {
            Logger.d(TAG, "From: ${msg.from}")

            if (PushRouter.shouldHandleLocally(it)) { // handle Huawei messages manually
                PushRouter.handleLocally(this, it)
            } else { // или отдаем их в хендлер
                handler.handleRemoteMessage(msg.toBaseRemoteMessage())
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PushRouter.saveToken(token)
        handler.onNewToken(token)
    }
}
