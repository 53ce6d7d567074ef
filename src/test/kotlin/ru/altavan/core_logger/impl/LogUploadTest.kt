package ru.altavan.core_logger.impl

import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until

/**
 * Job: requests are logged. The started app's gateway clients log each answer through core_logger, which posts the
 * entry to the log host (rebased onto the stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {

    @get:Rule
    val signedIn = SignedIn("+79005551706")

    @Test
    fun theMainScreensRequestsReachTheLogService() {
        openMainScreen(Duration.ofMillis(20))
        until("a request's log at the log service", { synchronized(GatewayStubServer.state) { GatewayStubServer.state.logUploads.map { it.first } } }, Duration.ofMillis(20)) {
            synchronized(GatewayStubServer.state) { GatewayStubServer.state.logUploads.toList() }.any { (kind, body) ->
                kind == "entry" && body.contains("\"log_type\":\"networkRequest\"") && body.contains("\"request_path\":\"/")
            }
        }
    }
}
