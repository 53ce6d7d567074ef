package ru.altavan.app.analytics

import android.os.Looper
import com.amplitude.api.Amplitude
import com.amplitude.api.Middleware
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The older screens' analytics: EventsLogger as App's Koin modules bind it (LoggerModule) reports a
 * failed card binding through AmplitudeLogger, and the event reaches the Amplitude SDK with the
 * card type, error, source and payment method. The SDK is set up here as the app's tracker sets
 * it up once the flag service turns Amplitude on.
 */
@RunWith(RobolectricTestRunner::class)
class OldAnalyticsLayerTest {

    @Test
    fun aFailedCardBindingReachesAmplitude() {
        val events = LinkedBlockingQueue<JSONObject>()
        Amplitude.getInstance().initialize(RuntimeEnvironment.getApplication(), "test-key")
            .addEventMiddleware(Middleware { payload, next -> events.add(payload.event); next.run(payload) })

        GlobalContext.get().get<EventsLogger>().logBindingCardFailed("Declined", "menu", "Card", "Visa")

        var event: JSONObject? = null
        repeat(100) { if (event == null) { shadowOf(Looper.getMainLooper()).idle(); event = events.poll(100, TimeUnit.MILLISECONDS) } }
        assertEquals("Binding Fail", event!!.getString("event_type"))
        val properties = event!!.getJSONObject("event_properties")
        assertEquals("Visa", properties.getString("Card Type"))
        assertEquals("Declined", properties.getString("Error Type"))
        assertEquals("menu", properties.getString("Source"))
    }
}
