/*
 * Listens for the Huawei SMS-retrieved broadcast, logs its arrival and forwards the intent to the
 * handler chosen from PlatformRegistry.
 */
package ru.pelraro.libverify.platform.huawei.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import ru.pelraro.libverify.platform.huawei.HuaweiCoreService

import registry.PlatformRegistry

class SmsRetrieverReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts with a null context or intent are dropped without logging or handling.
        context ?: return
        intent ?: return

        if ("com.huawei.hms.auth.api.phone.SMS_RETRIEVED" == intent.action) {
            HuaweiCoreService.getLogger().log("HuaweiSmsRetrieverReceiver", "sms retrieved action received")

            // A registered custom handler takes precedence over the default one
            val handler = PlatformRegistry.customHandler ?: PlatformRegistry.defaultHandler
            // The application context is passed so the handler never holds the short-lived context
            // given to the receiver.
            handler.handle(context.applicationContext, intent)
        }
    }

    companion object {
        const val ZERO = 0
    }
}
