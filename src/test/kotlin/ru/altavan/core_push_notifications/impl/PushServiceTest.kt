/*
 * Feeds a push straight to the messaging service the app's manifest registers. It checks that the
 * push becomes a notification and that its tap intent opens SingleActivity, which then shows the
 * wallet screen. The service is found through the package manager, not named in the test. The
 * notification's saved intent is then launched with location permission granted and GPS enabled,
 * and the test waits for the wallet fragment.
 */
package ru.altavan.core_push_notifications.impl

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenContainerFragment
import testsupport.SignedIn
import testsupport.untilFound

/**
 * A push as the system hands it to the messaging service that the manifest registers: it is shown as a notification,
 * and its tap opens the app (SingleActivity) at the screen its link names.
 */
@RunWith(RobolectricTestRunner::class)
class PushServiceTest {

    @get:Rule
    val signedIn = SignedIn("+79005551601")

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aPushIsShownAndItsTapOpensItsScreen() {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // Among the services that answer the messaging event for this package, the one with the
        // highest priority is taken. The test therefore exercises whichever service the merged
        // manifest ranks first.
        val name = app.packageManager.queryIntentServices(event, 0).maxBy { it.priority }.serviceInfo.name
        val service = Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java)).create().get()
        (service as FirebaseMessagingService).onMessageReceived(RemoteMessage(bundleOf(
            "gcm.n.e" to "1", "gcm.n.title" to "Top up", "gcm.n.body" to "Your wallet", "deeplink" to "altavan://open/wallet",
        )))

        // single() requires exactly one notification, so one push must produce one shown
        // notification.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Top up", shadowOf(notification).contentTitle)
        // The pending intent's saved intent is the one the system would fire on tap; it must
        // target SingleActivity.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SingleActivity::class.java.name, tap.component?.className)

        // Links open once GPS is on (DeeplinkRouter).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Permission and an enabled GPS provider are both set before launch, since the link only
        // opens once GPS is on.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ActivityScenario.launch<FragmentActivity>(tap).use { scenario ->
            ShadowChoreographer.setPaused(true)
            // The activity is captured from onActivity so the polling wait below can read its
            // fragment manager between checks.
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            // Passes once a WalletScreenContainerFragment, the screen named by the push's wallet
            // link, is among the activity's fragments; the current fragment list is the wait's
            // progress value.
            untilFound("the wallet", { activity.supportFragmentManager.fragments }, Duration.ofMillis(20)) {
                activity.supportFragmentManager.fragments.firstOrNull { it is WalletScreenContainerFragment }
            }
        }
    }
}
