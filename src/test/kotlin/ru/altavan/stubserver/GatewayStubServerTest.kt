package ru.altavan.stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.net.http.WebSocket
import java.util.concurrent.CompletionStage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class GatewayStubServerTest {

    private val http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
    private lateinit var base: String

    @Before
    fun start() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        base = GatewayStubServer.start()
    }

    @After
    fun stop() = GatewayStubServer.stop()

    private fun call(method: String, path: String, body: String? = null, token: String? = null, form: Boolean = false): HttpResponse<String> {
        val builder = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path"))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            .method(method, body?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
        token?.let { builder.header("Authorization", "Bearer $it") }
        return http.send(builder.build(), HttpResponse.BodyHandlers.ofString())
    }

    private fun json(response: HttpResponse<String>): JsonObject {
        assertEquals(response.body(), 200, response.statusCode())
        return JsonParser.parseString(response.body()).asJsonObject
    }

    @Test
    fun signsInRidesAndSeesTheRideInTheHistory() {
        val phone = "+7 900 123-45-67"
        val sms = json(call("POST", "api/v2/mobile/code", """{"phoneNumber":"$phone"}"""))
        val code = sms["smsAutoCode"].asString
        assertEquals(GatewayStubServer.lastCode(phone), code)

        assertEquals(401, call("GET", "api/v1/profile").statusCode())
        val wrong = "username=${URLEncoder.encode(phone, "UTF-8")}&password=0000x&grant_type=password"
        assertEquals(400, call("POST", "api/v1/connect/token", wrong, form = true).statusCode())
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        val token = json(call("POST", "api/v1/connect/token", form, form = true))["access_token"].asString
        assertEquals("+79001234567", json(call("GET", "api/v1/profile", token = token))["phoneNumber"].asString)

        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val transports = json(call("POST", "api/v6/transports/polygon", polygon, token))["transports"].asJsonArray
        assertTrue(transports.size() > 0)
        val vehicle = transports[0].asJsonObject
        val id = vehicle["identifier"].asString
        val lat = vehicle["location"].asJsonObject["lat"].asDouble
        val lng = vehicle["location"].asJsonObject["long"].asDouble

        val frames = LinkedBlockingQueue<String>()
        val socket = http.newWebSocketBuilder().buildAsync(URI.create("${GatewayStubServer.socketUrl}/ru/notification/ws?authtoken=$token"),
            object : WebSocket.Listener {
                override fun onText(webSocket: WebSocket, data: CharSequence, last: Boolean): CompletionStage<*>? {
                    frames += data.toString()
                    webSocket.request(1)
                    return null
                }
            }).join()

        json(call("POST", "api/v1/order/make", """{"Identifier":"$id","locationLat":$lat,"locationLng":$lng,"isQrCode":true}""", token))
        val activity = json(call("GET", "api/v2/activity", token = token))["activities"].asJsonArray[0].asJsonObject
        assertEquals("Ordered", activity["status"].asString)
        assertEquals(id, activity["transportIdentifier"].asString)
        val pushed = JsonParser.parseString(frames.poll(5, TimeUnit.SECONDS)).asJsonObject
        assertEquals("activity", pushed["method"].asString)
        assertEquals(activity["activityId"].asString, pushed["data"].asJsonObject["activityId"].asString)
        socket.abort()

        val ended = json(call("POST", "api/v1/order/end", """{"Identifier":"$id","locationLat":${lat + 0.001},"locationLng":$lng}""", token))
        val orderId = ended["order"].asJsonObject["id"].asString
        assertEquals(0, json(call("GET", "api/v2/activity", token = token))["activities"].asJsonArray.size())

        val history = json(call("GET", "api/v1/orders/my?cPage=1&iOnPage=10", token = token))
        assertEquals(1, history["totalItems"].asInt)
        val entry = history["entries"].asJsonArray[0].asJsonObject
        assertEquals(orderId, entry["id"].asString)
        assertEquals(id, entry["bikeIdentifier"].asString)
        assertTrue(entry["statistics"].asJsonObject["distance"].asDouble > 100)
    }
}
