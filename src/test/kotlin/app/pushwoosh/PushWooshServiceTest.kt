package app.pushwoosh

import android.app.Application
import android.os.Looper
import app.common.UserSessionStore
import com.pushwoosh.Pushwoosh
import java.lang.reflect.Proxy
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.AnalyticsConfiguration
import ru.altavan.core_logger.api.Loggable

/** The user's session as the push service keeps it: user id, profile tags and push registration, behind the flag. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushWooshServiceTest {

    /** A stand-in for interface [T]: methods named in [answers] return them, log calls a log entry. */
    private inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java, Loggable::class.java)
    ) { proxy, method, _ ->
        answers.firstOrNull { it.first == method.name }?.second
            ?: if (method.name.startsWith("create") || method.name.startsWith("with")) proxy else Unit
    } as T

    private fun service(enabled: Boolean): UserSessionStore = PushWooshService(
        ConfigHolder(),
        object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                AnalyticsConfiguration(null, null, null, enabled) as T

            override suspend fun clear() = Unit

            @Deprecated("", level = DeprecationLevel.ERROR)
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        },
        fake("getLocale" to "+7 (912) 345-67-89", "getUserId" to "ivan@example.com", "getAppsFlyerUid" to "af-1"),
        fake(),
        Dispatchers.Unconfined
    )

    /** Runs [block] on the main thread, idling the main looper until it has finished. */
    private fun run(block: suspend () -> Unit) {
        val job = MainScope().launch { block() }
        val end = System.currentTimeMillis() + 60_000
        while (!job.isCompleted && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertTrue("finished", job.isCompleted)
    }

    @Test
    fun signedInUserIsTaggedAndRegistered() {
        val store = service(enabled = true)
        run {
            store.saveUserId("42")
            store.saveUserName("Ivan")
            store.saveCity("RU", "Moscow")
            store.logout()
        }
        val pushwoosh = Pushwoosh.getInstance()
        assertEquals("42", pushwoosh.userId)
        assertEquals("42", pushwoosh.tags["AccountId"])
        assertEquals("Ivan", pushwoosh.tags["user_name"])
        assertEquals("79123456789", pushwoosh.tags["PhoneNumber"])
        assertEquals("ivan@example.com", pushwoosh.tags["Email"])
        assertEquals("Moscow", pushwoosh.tags["CityName"])
        assertTrue(pushwoosh.isRegisteredForPushNotifications)
        run { assertEquals(pushwoosh.hwid, store.getToken()) }
    }

    @Test
    fun flagOffSendsNoTagsAndNoToken() {
        val store = service(enabled = false)
        run {
            store.saveCity("KZ", "Almaty")
            assertEquals("", store.getToken())
        }
        assertFalse(Pushwoosh.getInstance().tags.containsValue("Almaty"))
    }
}
