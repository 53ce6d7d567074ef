package app.push

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.datastore.AppDataStore
import app.deeplink2.IntentLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.GlobalContext
import org.koin.core.context.unloadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.core_push_notifications.impl.entity.BaseRemoteMessage
import java.lang.reflect.Proxy

/** A push with a notification part is shown and opens the app with its deeplink; others show nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessageHandlerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val tokenFlags = mutableListOf<Boolean>()

    // Only the token flag is read here; every other data store call is unused by the handler.
    private val dataStore = Proxy.newProxyInstance(
        AppDataStore::class.java.classLoader, arrayOf(AppDataStore::class.java)
    ) { _, method, args ->
        if (method.name == "setNeedUpdateNotificationToken") tokenFlags += args[0] as Boolean
        Unit
    } as AppDataStore

    private val launcher = module {
        single<IntentLauncher> {
            object : IntentLauncher {
                override suspend fun launch() = Unit
                override fun createIntent() = Intent(Intent.ACTION_MAIN).setPackage(app.packageName)
            }
        }
    }

    /**
     * Koin runs on between tests (App keeps one container per process, whose root scope Compose's
     * koinInject keeps), so the launcher is loaded into a running one and unloaded after.
     */
    @Before
    fun loadLauncher() {
        GlobalContext.getOrNull()?.loadModules(listOf(launcher)) ?: startKoin { modules(launcher) }
    }

    @After
    fun unloadLauncher() = unloadKoinModules(launcher)

    private fun posted() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun notificationIsShownWithItsDeeplink() {
        val handler = PushMessageHandler(app, dataStore)
        handler.handleRemoteMessage(
            BaseRemoteMessage("sender", mapOf("deeplink" to "altavan://open/wallet"),
                BaseRemoteMessage.BaseNotification("Ride ended", "Thanks"))
        )
        val notification = posted().single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals("altavan://open/wallet", intent.getStringExtra("deeplink"))
        assertEquals("Ride ended", shadowOf(notification).contentTitle)
    }

    @Test
    fun pushesWithoutTitleOrNotificationShowNothing() {
        val handler = PushMessageHandler(app, dataStore)
        handler.handleRemoteMessage(BaseRemoteMessage("s", emptyMap(), BaseRemoteMessage.BaseNotification(null, "b")))
        handler.handleRemoteMessage(BaseRemoteMessage("s", mapOf("type" to "UNKNOWN"), null))
        assertTrue(posted().isEmpty())
    }

    @Test
    fun newTokenAsksForItsRegistration() {
        PushMessageHandler(app, dataStore).onNewToken("token")
        assertEquals(listOf(true), tokenFlags)
    }
}
