package app.push.handler

import app.push.PayloadRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.feature_main_screen.impl.entity.push.PushSideEffect

/** A push payload received while the app runs becomes the main screen's side effect; unknown types show nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InAppPushTest {

    @Test
    fun promoPushIsShownAndAnUnknownTypeIsSkipped() = runBlocking {
        val payloads = PayloadRepository()
        val effects = mutableListOf<PushSideEffect>()
        val job = launch { PushMessageHandler(payloads).subscribePushes { effects += it } }
        yield()

        payloads.send("""{"u":"{\"type\":\"NO-SUCH-TYPE\"}"}""")
        payloads.send("""{"u":"{\"type\":\"PROMOCODE-APPLINK\",\"promoCode\":\"SPRING\"}"}""")
        // A payload without its "u" part is dropped.
        payloads.send("""{"x":"1"}""")
        withTimeout(60_000) { while (effects.isEmpty()) yield() }
        job.cancel()

        assertEquals(listOf<PushSideEffect>(PushSideEffect.ShowPromo("SPRING")), effects)
    }
}
