package ru.altavan.data_ordering.impl

import app.auth2.AuthRepository
import app.datastore.AppDataStore
import app.di11.InMemoryCodeStore
import app.result2.Result2
import com.google.gson.JsonParser
import errors.OrderErrorMapper
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationError
import ru.altavan.stubserver.GatewayStubServer

/**
 * The ride's gateway calls (book, order, finish) through OrderApi's implementation against the
 * stand-in server, signed in as a fresh user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrderingRepositoryImplTest {

    private lateinit var base: String
    private lateinit var token: String
    private lateinit var repository: OrderingRepositoryImpl
    private lateinit var vehicleId: String
    private lateinit var vehicleLocation: MapCoordinatesModel

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        token = signIn("+7 900 765-43-21")
        repository = repositoryFor(token)
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(send("POST", "api/v6/transports/polygon", polygon, token))
            .asJsonObject["transports"].asJsonArray[0].asJsonObject
        vehicleId = vehicle["identifier"].asString
        val location = vehicle["location"].asJsonObject
        vehicleLocation = MapCoordinatesModel(location["lat"].asDouble, location["long"].asDouble)
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun bookingIsMadeRefusedForAVehicleAlreadyTakenAndCancelled() = runBlocking {
        val booked = repository.createBooking(vehicleId, vehicleLocation.latitude, vehicleLocation.longitude)
        assertTrue(booked.toString(), booked is Result2.Success)

        val other = repositoryFor(signIn("+7 900 111-22-33"))
        val taken = other.createBooking(vehicleId, vehicleLocation.latitude, vehicleLocation.longitude)
        // The server's own message is shown, with the status the booking sheet branches on.
        assertEquals("Transport is busy", (taken as Result2.Error).message)
        assertEquals(400, taken.statusCode)

        assertTrue(repository.cancelBooking(vehicleId) is Result2.Success)
    }

    @Test
    fun orderStartsTheRideAndACodeThatIsNoVehicleIsShownAsAnError() = runBlocking {
        val unknown = repository.orderTransport("000000", vehicleLocation, true, false, "", "", false)
        val refusal = (unknown as Result2.Success).data
        assertEquals(false, refusal.succeeded)
        assertTrue(OrderErrorMapper().getOrderingError(refusal) is ActivationError.Unchecked)

        val ordered = repository.orderTransport(vehicleId, vehicleLocation, true, false, "", "", false)
        assertEquals(true, (ordered as Result2.Success).data.succeeded)
    }

    @Test
    fun endingOutsideTheZoneIsRefusedAndInsideFinishes() = runBlocking {
        repository.orderTransport(vehicleId, vehicleLocation, true, false, "", "", false)

        val outside = repository.finishRent(vehicleId, MapCoordinatesModel(0.0, 0.0))
        assertTrue(outside.toString(), outside is Result2.Error)

        val inside = MapCoordinatesModel(vehicleLocation.latitude + 0.001, vehicleLocation.longitude)
        assertTrue(repository.finishRent(vehicleId, inside) is Result2.Success)
    }

    @Test
    fun aLostConnectionComesBackAsAnErrorWithItsCause() = runBlocking {
        GatewayStubServer.stop()
        val result = repository.createBooking(vehicleId, vehicleLocation.latitude, vehicleLocation.longitude)
        assertTrue((result as Result2.Error).throwable != null)
    }

    private fun repositoryFor(token: String): OrderingRepositoryImpl {
        val client = HttpClient(OkHttp) {
            install(ContentNegotiation) { gson() }
            defaultRequest { header("Authorization", "Bearer $token") }
        }
        return OrderingRepositoryImpl(
            httpClient = client,
            endpointResolver = object : AuthRepository {
                override fun setLoggedIn(isLoggedIn: Boolean) = Unit
                override suspend fun getApiHosts() = listOf(base)
                override suspend fun getBaseUrl() = base
                override suspend fun getFileBaseUrl() = base
                override suspend fun updateWebSocketUrl() = Unit
            },
            flagrConfigRepository = object : FlagrConfigRepository {
                @Suppress("UNCHECKED_CAST")
                override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                    GatewayConfig(name = "gatewayclient") as T
                override suspend fun clear() = Unit
                override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
            },
            dispatcher = Dispatchers.IO,
            // Only getActivities writes activity counts; these tests do not call it.
            dataStoreRepository = Proxy.newProxyInstance(
                javaClass.classLoader, arrayOf(AppDataStore::class.java)
            ) { _, method, _ -> error("AppDataStore.${method.name} is not used here") } as AppDataStore,
            referralRepository = InMemoryCodeStore(),
        )
    }

    private fun signIn(phone: String): String {
        val code = JsonParser.parseString(send("POST", "api/v2/mobile/code", """{"phoneNumber":"$phone"}"""))
            .asJsonObject["smsAutoCode"].asString
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        return JsonParser.parseString(send("POST", "api/v1/connect/token", form, form = true))
            .asJsonObject["access_token"].asString
    }

    private fun send(method: String, path: String, body: String, token: String? = null, form: Boolean = false): String {
        val request = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path"))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            .method(method, HttpRequest.BodyPublishers.ofString(body))
        token?.let { request.header("Authorization", "Bearer $it") }
        return java.net.http.HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }
}
