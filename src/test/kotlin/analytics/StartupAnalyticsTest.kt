package analytics

import app.splash2.startSplash
import com.amplitude.api.Amplitude
import com.amplitude.api.Middleware
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.StandInServer
import testsupport.until
import testsupport.untilFound

/**
 * An event of the app's start reaches its tracker: the splash refreshes the flags from the flag service, whose
 * "analytics_configuration" turns Amplitude on, and its launch steps (AppInitializer) log "start_app" with the
 * install identifiers through App's AnalyticsLogger, which hands it to Amplitude.
 */
@RunWith(RobolectricTestRunner::class)
class StartupAnalyticsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @get:Rule
    val server = StandInServer()

    @Test
    fun theLaunchSendsStartAppToAmplitude() {
        val events = LinkedBlockingQueue<JSONObject>()
        Amplitude.getInstance().addEventMiddleware(Middleware { payload, next -> events.add(payload.event); next.run(payload) })
        GatewayStubServer.state.flags["analytics_configuration"] = mapOf("amplitudeAnalyticsServiceEnabled" to true)
        val step = Duration.ofMillis(20)
        val fragments = startSplash(step).first.supportFragmentManager

        val startApp = untilFound("start_app at Amplitude", { events }, step) {
            generateSequence { events.poll() }.firstOrNull { it.getString("event_type") == "start_app" && it.getJSONObject("event_properties").has("is_lat") }
        }
        assertEquals(false, startApp.getJSONObject("event_properties").getBoolean("is_lat"))
        assertEquals("", startApp.getJSONObject("event_properties").getString("vas_id"))
        until("welcome", { fragments.fragments }, step) { fragments.fragments.any { it is WelcomeContainerFragment && it.isResumed } }
    }
}
