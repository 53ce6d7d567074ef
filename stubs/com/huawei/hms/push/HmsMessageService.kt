// Stand-in for Huawei Push Kit (com.huawei.hms.push.HmsMessageService): the service HMS hands messages and tokens to; nothing arrives without HMS Core.
package com.huawei.hms.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class HmsMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage?) {}

    open fun onNewToken(token: String) {}
}
