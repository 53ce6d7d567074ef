package analytics

import app.gps.GpsStateController
import com.amplitude.api.Amplitude
import com.amplitude.api.Middleware
import core.subscription.UserPreferences
import gpspermission.GpsPermissionHandler
import java.lang.reflect.Proxy
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testsupport.KoinStandIns
import org.junit.Rule
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.stubserver.GatewayStubServer

/**
 * A product event logged through the AnalyticsLogger of App's Koin modules reaches the Amplitude
 * SDK once the flag service turns Amplitude on ("analytics_configuration"), and is dropped while it
 * is off (the repository's default). GpsPermissionHandler is bound as AppStartModule binds it; the
 * encrypted session store, whose keystore Robolectric lacks, answers empty text.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    @get:Rule
    val standIns = KoinStandIns()

    private val events = LinkedBlockingQueue<JSONObject>()

    @Before
    fun setUp() {
        GatewayStubServer.start(0)
        standIns.load(module {
            single<GpsPermissionHandler> { GpsStateController() }
            single<UserPreferences> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserPreferences::class.java)) { _, _, _ -> "" } as UserPreferences
            }
        })
        Amplitude.getInstance().addEventMiddleware(Middleware { payload, next -> events.add(payload.event); next.run(payload) })
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Suppress("DEPRECATION_ERROR")
    @Test
    fun anEventReachesAmplitudeWhenTheFlagServiceEnablesIt() = runBlocking {
        val logger = GlobalContext.get().get<AnalyticsLogger>()
        logger.logEvent("scanner_opened", mapOf("source" to "map"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, events.poll(1, TimeUnit.SECONDS))

        synchronized(GatewayStubServer.state) {
            GatewayStubServer.state.flags["analytics_configuration"] = mapOf("amplitudeAnalyticsServiceEnabled" to true)
        }
        GlobalContext.get().get<FlagrConfigRepository>().updateConfigs(null, null)
        logger.logEvent("scanner_opened", mapOf("source" to "map", "tariffs" to listOf("perminute", 2)))

        // The SDK's log thread hands work to the main looper while it starts; Robolectric runs that looper on demand.
        var event: JSONObject? = null
        repeat(100) { if (event == null) { shadowOf(Looper.getMainLooper()).idle(); event = events.poll(100, TimeUnit.MILLISECONDS) } }
        assertEquals("scanner_opened", event!!.getString("event_type"))
        assertEquals("map", event!!.getJSONObject("event_properties").getString("source"))
        assertEquals("[\"perminute\"]", event!!.getJSONObject("event_properties").getJSONArray("tariffs").toString())
    }
}
