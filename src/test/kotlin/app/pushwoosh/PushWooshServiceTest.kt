package app.pushwoosh

import android.os.Looper
import app.common.AnalyticsRepository
import app.common.UserSessionStore
import com.pushwoosh.Pushwoosh
import com.pushwoosh.inapp.PushwooshInApp
import config.ConfigsUpdater
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn

/**
 * The push service's user data and events, through App's UserSessionStore and AnalyticsRepository, behind the flag
 * service's "analytics_configuration": while it turns Pushwoosh off no tag and no hwid go out; once on, the signed-in user's
 * id, name, phone (the session's, digits only) and city are tagged, logout registers for pushes, and a chosen tariff
 * is posted as its event with its attributes.
 */
@RunWith(RobolectricTestRunner::class)
class PushWooshServiceTest {

    @get:Rule
    val signedIn = SignedIn("+79005551862")

    /** Runs [block] on the main thread, idling the main looper until it has finished. */
    private fun run(block: suspend () -> Unit) {
        val job = MainScope().launch { block() }
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertTrue("finished", job.isCompleted)
    }

    @Test
    fun theFlagGatesTheUsersTagsAndEvents() {
        val store = GlobalContext.get().get<UserSessionStore>()
        val flags = GlobalContext.get().get<ConfigsUpdater>()
        val pushwoosh = Pushwoosh.getInstance()
        GatewayStubServer.state.flags["analytics_configuration"] = mapOf("pushwooshAnalyticsServiceEnabled" to false)
        run {
            flags.updateConfigs(null)
            store.saveCity("KZ", "Almaty")
            assertEquals("", store.getToken())
        }
        assertFalse(pushwoosh.tags.containsValue("Almaty"))

        GatewayStubServer.state.flags["analytics_configuration"] = mapOf("pushwooshAnalyticsServiceEnabled" to true)
        run {
            flags.updateConfigs(null)
            store.saveUserId("42")
            store.saveUserName("Ivan")
            store.saveCity("RU", "Moscow")
            store.logout()
            GlobalContext.get().get<AnalyticsRepository>().setRateState("per_minute", true)
        }
        assertEquals("42", pushwoosh.userId)
        assertEquals(
            mapOf("AccountId" to "42", "user_name" to "Ivan", "PhoneNumber" to "79005551862", "CityName" to "Moscow"),
            pushwoosh.tags.filterKeys { it in listOf("AccountId", "user_name", "PhoneNumber", "CityName") },
        )
        assertTrue(pushwoosh.isRegisteredForPushNotifications)
        run { assertEquals(pushwoosh.hwid, store.getToken()) }
        assertEquals(
            "tariff_selected" to mapOf("tariff_name" to "per_minute", "insurance_activated" to true),
            PushwooshInApp.getInstance().events.last(),
        )
    }
}
