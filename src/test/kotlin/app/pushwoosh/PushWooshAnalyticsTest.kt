package app.pushwoosh

import android.app.Application
import com.pushwoosh.inapp.PushwooshInApp
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.AnalyticsConfiguration
import ru.altavan.core_logger.api.Loggable

/** The push service's events (AnalyticsRepository): each screen event goes out as its Pushwoosh event with its attributes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushWooshAnalyticsTest {

    private inline fun <reified T> fake(): T = Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java, Loggable::class.java)
    ) { proxy, method, _ -> if (method.name.startsWith("create") || method.name.startsWith("with")) proxy else "" } as T

    @Test
    fun tariffChoiceIsPostedWithItsAttributes() = runBlocking {
        val flagr = object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                AnalyticsConfiguration(null, null, null, true) as T

            override suspend fun clear() = Unit

            @Deprecated("", level = DeprecationLevel.ERROR)
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        }
        PushWooshAnalytics(fake(), Dispatchers.Unconfined, fake(), flagr, ConfigHolder()).setRateState("per_minute", true)
        assertEquals(
            "tariff_selected" to mapOf("tariff_name" to "per_minute", "insurance_activated" to true),
            PushwooshInApp.getInstance().events.last()
        )
    }
}
