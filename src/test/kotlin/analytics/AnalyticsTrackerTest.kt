package analytics

import android.os.Looper
import com.amplitude.api.Amplitude
import com.amplitude.api.Middleware
import config.ConfigsUpdater
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.stubserver.GatewayStubServer
import testsupport.StandInServer

/**
 * The Amplitude tracker's rules, through App's AnalyticsLogger: an event is dropped while the flag service leaves
 * Amplitude off ("analytics_configuration"), and once it is on a list parameter goes out with its texts only.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    @get:Rule
    val server = StandInServer()

    @Test
    fun anEventIsDroppedWhileAmplitudeIsOffAndSentWithTextListsOnceOn() = runBlocking {
        val events = LinkedBlockingQueue<JSONObject>()
        Amplitude.getInstance().addEventMiddleware(Middleware { payload, next -> events.add(payload.event); next.run(payload) })
        val logger = GlobalContext.get().get<AnalyticsLogger>()
        val flags = GlobalContext.get().get<ConfigsUpdater>()
        flags.updateConfigs(null)
        logger.logEvent("scanner_opened", mapOf("source" to "map"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, events.poll(1, TimeUnit.SECONDS))

        synchronized(GatewayStubServer.state) {
            GatewayStubServer.state.flags["analytics_configuration"] = mapOf("amplitudeAnalyticsServiceEnabled" to true)
        }
        flags.updateConfigs(null)
        logger.logEvent("scanner_opened", mapOf("source" to "map", "tariffs" to listOf("perminute", 2)))

        // The SDK's log thread hands work to the main looper while it starts; Robolectric runs that looper on demand.
        var event: JSONObject? = null
        repeat(100) {
            if (event == null) { shadowOf(Looper.getMainLooper()).idle(); event = events.poll(100, TimeUnit.MILLISECONDS)?.takeIf { it.getString("event_type") == "scanner_opened" } }
        }
        assertEquals("[\"perminute\"]", event!!.getJSONObject("event_properties").getJSONArray("tariffs").toString())
    }
}
