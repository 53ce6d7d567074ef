package apm

import app.splash2.startSplash
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * APM from the app's start: with the flag service's `apm_configuration` on, a signed-in user's splash builds the
 * tracer (ApmTracker, App's CoreModule), traces its data loading as the flow "splash fetch data" with the gateway
 * requests made in it (ApmInterceptor), and the exporter posts the spans to the collector that the flag names.
 */
@RunWith(RobolectricTestRunner::class)
class ApmTraceExportTest {

    @get:Rule
    val signedIn = SignedIn("+79005551828")

    @Test
    fun theSplashsFlowAndItsRequestsReachTheCollector() {
        synchronized(GatewayStubServer.state) {
            GatewayStubServer.state.flags["apm_configuration"] =
                mapOf("isApmEnabled" to true, "apmExportEndpoint" to "${GatewayStubServer.baseUrl}/v1/traces", "apiKey" to "apm-key")
        }
        val step = Duration.ofMillis(20)
        startSplash(step)
        fun exports() = synchronized(GatewayStubServer.state) { GatewayStubServer.state.apmExports.joinToString("\n") }
        until("the splash's spans at the collector", { exports().length }, step) {
            exports().let { it.contains("splash fetch data") && it.contains("GET /") }
        }
    }
}
