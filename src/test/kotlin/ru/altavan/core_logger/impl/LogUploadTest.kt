package ru.altavan.core_logger.impl

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import androidx.room.Room
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.altavan.core_logger.impl.db.LoggerDatabase
import ru.altavan.core_logger.impl.db.entity.FailedLogEntity
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until

/**
 * Job: requests carry the session and are logged. The main screen's requests reach the stand-in with the session's
 * token (it answers 200 only to a token it issued), and the gateway clients' response logging
 * (app.headers.installResponseLogging) posts each answer through core_logger to the log host (rebased onto the
 * stand-in), with the token masked to its last characters. Logs that failed to send are stored for a retry and read
 * back newest first.
 */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {

    @get:Rule
    val signedIn = SignedIn("+79005551706")

    @Test
    fun theMainScreensRequestsCarryTheSessionAndReachTheLogService() {
        openMainScreen(Duration.ofMillis(20))
        val masked = "Authorization=[***${signedIn.user.token.takeLast(3)}]"
        until("a request's log at the log service", { synchronized(GatewayStubServer.state) { GatewayStubServer.state.logUploads.map { it.first } } }, Duration.ofMillis(20)) {
            synchronized(GatewayStubServer.state) { GatewayStubServer.state.logUploads.toList() }.any { (kind, body) ->
                val entry = if (kind == "entry") runCatching { JsonParser.parseString(body) as? JsonObject }.getOrNull() else null
                entry?.get("log_type")?.asString == "networkRequest" && entry["request_path"]?.asString.orEmpty().startsWith("/") &&
                    entry["response_code"]?.asString == "200" && masked in entry["request_headers"]?.asString.orEmpty()
            }
        }
    }

    @Test
    fun logsThatFailedToSendComeBackNewestFirst() {
        val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LoggerDatabase::class.java)
            .allowMainThreadQueries().build().failedLogDao()
        runBlocking {
            dao.insertAndTrim(FailedLogEntity("older", "{}", createdAt = 1))
            dao.insertAndTrim(FailedLogEntity("newer", "{}", createdAt = 2))
        }
        assertEquals(listOf("newer", "older"), dao.getAll().map { it.id })
    }
}
