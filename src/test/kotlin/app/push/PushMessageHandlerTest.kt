package app.push

import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A push that the app's handler does not show, as the system hands it to the messaging service that the manifest
 * registers: one whose notification has no title, and one with data only. Two shown pushes each open their own deeplink.
 */
@RunWith(RobolectricTestRunner::class)
class PushMessageHandlerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The messaging service that the manifest registers for the push event, as the system starts it. */
    private fun messagingService(): FirebaseMessagingService {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.queryIntentServices(event, 0).maxBy { it.priority }.serviceInfo.name
        return Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java)).create().get() as FirebaseMessagingService
    }

    @Test
    fun aPushWithoutTitleOrNotificationShowsNothing() {
        val service = messagingService()

        service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.body" to "Your wallet", "deeplink" to "altavan://open/wallet")))
        service.onMessageReceived(RemoteMessage(bundleOf("deeplink" to "altavan://open/wallet")))
        assertEquals(0, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
    }

    @Test
    fun twoShownPushesEachOpenTheirOwnDeeplink() {
        val service = messagingService()

        service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "Wallet", "gcm.n.body" to "Your wallet", "deeplink" to "altavan://open/wallet")))
        Thread.sleep(5) // the handler keys each push by the clock's millisecond
        service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "Rides", "gcm.n.body" to "Your rides", "deeplink" to "altavan://open/rides")))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(
            "each notification's tap intent",
            setOf("altavan://open/wallet", "altavan://open/rides"),
            notifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("deeplink") }.toSet()
        )
    }
}
