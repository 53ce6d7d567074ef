package app.ordering.finish

import android.app.Application
import app.auth2.AuthRepository
import app.datastore.AppDataStore
import app.di11.InMemoryCodeStore
import app.result2.Result2
import com.google.gson.JsonParser
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import location.provider.LocationProvider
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
import ru.altavan.core_flagr.api.entity.NewOrderEndingMethodConfiguration
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.impl.OrderingRepositoryImpl
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StandInSession

/**
 * Job: end the ride (RentEndViewModel's OrderFinishCoordinator) against the stand-in server: ending
 * outside the end zone is refused and the ride goes on; ending where the vehicle stands closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RideEndTest {

    private lateinit var base: String
    private lateinit var session: StandInSession

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        session = StandInSession(base, "+7 900 777-88-99")
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun endingOutsideTheZoneIsRefusedAndAtTheVehicleItEndsTheOrder() = runBlocking {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(session.post("api/v6/transports/polygon", polygon))
            .asJsonObject["transports"].asJsonArray[0].asJsonObject
        val identifier = vehicle["identifier"].asString
        val at = vehicle["location"].asJsonObject.let { MapCoordinatesModel(it["lat"].asDouble, it["long"].asDouble) }
        session.post("api/v1/order/make", """{"identifier":"$identifier","locationLat":${at.latitude},"locationLng":${at.longitude}}""")

        val flags = object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                if (configClass == NewOrderEndingMethodConfiguration::class.java) NewOrderEndingMethodConfiguration(false, null) as T
                else GatewayConfig(name = "gatewayclient") as T
            override suspend fun clear() = Unit
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        }
        val endpoints = object : AuthRepository {
            override fun setLoggedIn(isLoggedIn: Boolean) = Unit
            override suspend fun getApiHosts() = listOf(base)
            override suspend fun getBaseUrl() = base
            override suspend fun getFileBaseUrl() = base
            override suspend fun updateWebSocketUrl() = Unit
        }
        val client = HttpClient(OkHttp) {
            install(ContentNegotiation) { gson() }
            defaultRequest { header("Authorization", "Bearer ${session.token}") }
        }
        val dataStore = fake<AppDataStore>()
        val orders = OrderingRepositoryImpl(client, endpoints, flags, Dispatchers.IO, dataStore, InMemoryCodeStore())
        val coordinator = OrderFinishCoordinator(orders, flags, fake<LocationProvider>(), dataStore)

        val outside = coordinator.endOrder(identifier, MapCoordinatesModel(10.0, 10.0))
        assertTrue(outside.toString(), outside is Result2.Error)

        val ended = coordinator.endOrder(identifier, at)
        assertTrue(ended.toString(), ended is Result2.Success)
        assertEquals(identifier, (ended as Result2.Success).data.order?.vehicleIdentifier)
    }
}
