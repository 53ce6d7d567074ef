package ru.altavan.logging

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.logging.data.local.Database
import ru.altavan.logging.domain.LoggingInteractorImpl
import ru.altavan.logging.domain.LoggingInterceptor
import ru.altavan.stubserver.GatewayStubServer

/**
 * The older network layer's request log: each request is stored in the logging database with its
 * answer, the phone header is read for the log and not sent, and credentials are masked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoggingInterceptorTest {

    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), Database::class.java).build()

    @After
    fun tearDown() {
        GatewayStubServer.stop()
        database.close()
    }

    @Test
    fun storesEachRequestWithoutThePhoneHeaderAndWithCredentialsMasked() = runBlocking {
        val base = GatewayStubServer.start(0)
        val dao = database.loggingDao()
        val client = OkHttpClient.Builder().addInterceptor(LoggingInterceptor(LoggingInteractorImpl(dao))).build()
        val request = Request.Builder()
            .url("$base/flagr/api/v1/evaluation/batch")
            .header("Authorization", "Bearer secret")
            .header("UR-Phone", "79001234567")
            .header("UR-OS", "Android 14")
            .post("{}".toRequestBody("application/json".toMediaType()))
            .build()
        val code = client.newCall(request).execute().use { it.code }

        val log = dao.getNetworkLogs().single()
        assertEquals("$base/flagr/api/v1/evaluation/batch", log.requestUrl)
        assertEquals(listOf("79001234567", "Android 14", "POST", "{}"), listOf(log.phoneNumber, log.osVersion, log.method, log.requestBody))
        assertEquals(code, log.responseCode)
        assertTrue(log.headers.toString(), "Authorization ██" in log.headers && log.headers.none { it.startsWith("UR-Phone") })

        dao.clearLogs()
        assertEquals(emptyList<Any>(), dao.getNetworkLogs())
    }
}
