package ru.altavan.core_push_notifications.internal

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage

import pushhandler.PushMessageHandler

import huaweipush.HuaweiPushHelper

import logging.Logger

import org.koin.android.ext.android.get

import ru.altavan.core_push_notifications.internal.entity.toBaseRemoteMessage

internal class HuaweiMsgService : HmsMessageService() {

    private val TAG = "HuaweiMsgService"

    /**
     * The handler is resolved from Koin lazily, on the first message or token.
     */
    private val handler: PushMessageHandler by lazy { get<PushMessageHandler>() }

    override fun onMessageReceived(msg: RemoteMessage?) {
        super.onMessageReceived(msg)

        // A null message is ignored. A missing sender is logged as null, without throwing.
        msg?.let {
            Logger.d(TAG, "From: ${msg.from}")

            // Messages the helper can handle never reach handler.
            if (HuaweiPushHelper.canHandle(it)) { // handle Huawei messages manually
                HuaweiPushHelper.handle(this, it)
            } else { // или отдаем их в хендлер
                handler.handleMessage(msg.toBaseRemoteMessage())
            }
        }
    }

    /**
     * The token is saved before handler is told about it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        HuaweiPushHelper.saveToken(token)
        handler.handleNewToken(token)
    }
}
