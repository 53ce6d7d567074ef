/*
 * Huawei counterpart of the Firebase service, with the same routing: PushRouter may handle a
 * message locally, otherwise PushMessageHandler gets it as a BaseRemoteMessage; new tokens go to
 * both.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.core_push_notifications.impl

import app.push.PushMessageHandler
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import huaweipush.PushRouter
import org.koin.android.ext.android.getKoinScope
import ru.altavan.core_push_notifications.impl.entity.toBaseRemoteMessage
import org.koin.core.annotation.KoinInternalApi

class HuaweiMsgService : HmsMessageService() {

    private val handler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<PushMessageHandler>() }

    /**
     * The platform passes a nullable message; a null one is dropped after the superclass call,
     * reaching neither PushRouter nor the handler.
     */
    override fun onMessageReceived(p0: RemoteMessage?) {
        super.onMessageReceived(p0)

        if (p0 != null) {
            if (PushRouter.shouldHandleLocally(p0)) {
                PushRouter.handleLocally(this, p0)
            } else {
                handler.handleRemoteMessage(p0.toBaseRemoteMessage())
            }
        }


    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        PushRouter.saveToken(token)
        handler.onNewToken(token)
    }


}
