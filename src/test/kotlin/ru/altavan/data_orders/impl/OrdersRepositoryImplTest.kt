package ru.altavan.data_orders.impl

import app.auth2.AuthRepository
import app.orders.OrdersApi
import app.result2.Result2
import com.google.gson.JsonParser
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.stubserver.GatewayStubServer

/** Ride history: a finished ride is listed and opens by its id; an unknown id is an error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrdersRepositoryImplTest {

    private lateinit var base: String
    private lateinit var token: String
    private lateinit var orders: OrdersApi

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        token = signIn("+7 900 222-33-44")
        orders = OrdersRepositoryImpl(
            HttpClient(OkHttp) {
                install(ContentNegotiation) { gson() }
                defaultRequest { header("Authorization", "Bearer $token") }
            },
            object : AuthRepository {
                override fun setLoggedIn(isLoggedIn: Boolean) = Unit
                override suspend fun getApiHosts() = listOf(base)
                override suspend fun getBaseUrl() = base
                override suspend fun getFileBaseUrl() = base
                override suspend fun updateWebSocketUrl() = Unit
            },
            object : FlagrConfigRepository {
                @Suppress("UNCHECKED_CAST")
                override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                    GatewayConfig(name = "gatewayclient") as T
                override suspend fun clear() = Unit
                override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
            },
            Dispatchers.IO,
        )
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun aFinishedRideIsListedAndOpensByItsId() = runBlocking {
        val empty = (orders.getOrders() as Result2.Success).data
        assertEquals(0, empty.entries.orEmpty().size)

        rideOnce()
        val page = (orders.getOrders() as Result2.Success).data
        val id = page.entries!!.single().id!!
        assertEquals(id, (orders.getOrder(id) as Result2.Success).data.id)

        val unknown = orders.getOrder("no-such-order") as Result2.Error
        assertEquals(404, unknown.statusCode)
        assertEquals("Order not found", unknown.message)
    }

    private fun rideOnce() {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(send("api/v6/transports/polygon", polygon, token))
            .asJsonObject["transports"].asJsonArray[0].asJsonObject
        val id = vehicle["identifier"].asString
        val location = vehicle["location"].asJsonObject
        send("api/v1/order/make", """{"Identifier":"$id"}""", token)
        val end = """{"locationLat":${location["lat"].asDouble + 0.001},"locationLng":${location["long"].asDouble}}"""
        send("api/v1/order/end", end, token)
    }

    private fun signIn(phone: String): String {
        val code = JsonParser.parseString(send("api/v2/mobile/code", """{"phoneNumber":"$phone"}"""))
            .asJsonObject["smsAutoCode"].asString
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        return JsonParser.parseString(send("api/v1/connect/token", form, form = true)).asJsonObject["access_token"].asString
    }

    private fun send(path: String, body: String, token: String? = null, form: Boolean = false): String {
        val request = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path"))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body))
        token?.let { request.header("Authorization", "Bearer $it") }
        return java.net.http.HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }
}
