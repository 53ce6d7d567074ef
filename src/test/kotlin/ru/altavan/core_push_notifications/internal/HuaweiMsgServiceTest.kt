package ru.altavan.core_push_notifications.internal

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import huaweipush.PushRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The older HMS messaging service (declared in the manifest without a filter): a push goes to the app's handler and
 * shows as a notification, a Pushwoosh one is claimed by the router, and a new token is saved before the handler hears it.
 */
@RunWith(RobolectricTestRunner::class)
class HuaweiMsgServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aPushIsShownAndAPushwooshOneIsNot() {
        val service = Robolectric.buildService(
            Class.forName("ru.altavan.core_push_notifications.internal.HuaweiMsgService").asSubclass(HmsMessageService::class.java)
        ).create().get()

        service.onMessageReceived(RemoteMessage("hms", mapOf("pw_msg" to "1"), RemoteMessage.Notification("Pushwoosh", "claimed")))
        service.onMessageReceived(
            RemoteMessage("hms", mapOf("deeplink" to "altavan://open/wallet"), RemoteMessage.Notification("Top up", "Your wallet"))
        )

        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Top up", shadowOf(notification).contentTitle)

        service.onNewToken("hms-token")
        assertEquals("hms-token", PushRouter.token)
    }
}
