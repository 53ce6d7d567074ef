package ru.altavan.feature_new_start_ride.impl.presentation.screens.activation

import android.app.Application
import android.os.Looper
import app.auth2.AuthRepository
import app.datastore.AppDataStore
import app.di11.InMemoryCodeStore
import cashback.CashbackCalculator
import com.google.gson.JsonParser
import errors.OrderErrorMapper
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ride.mapping.StartRideMapper
import ride.start.TransportRentStarter
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.ActivationTimeConfig
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.core_logger.api.Loggable
import ru.altavan.data_ordering.impl.OrderingRepositoryImpl
import ru.altavan.feature_new_start_ride.api.entity.ActivationArgument
import ru.altavan.feature_new_start_ride.api.entity.StartType
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationError
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationScreenState
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StandInSession

/** Job: activation, the ride's order made when the activation sheet opens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivationViewModelTest {

    private lateinit var base: String
    private lateinit var session: StandInSession

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        session = StandInSession(base, "+7 900 444-55-66")
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, _ ->
            answer(method.name) ?: proxy.takeIf { method.returnType.isInstance(it) } ?: Unit.takeIf { method.returnType == Object::class.java }
        } as T

    private fun viewModel(transportId: String, at: MapCoordinates, rider: StandInSession = session): ActivationViewModel {
        val flags = object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                if (configClass == ActivationTimeConfig::class.java) ActivationTimeConfig(5, 30, 5) as T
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
            defaultRequest { header("Authorization", "Bearer ${rider.token}") }
        }
        val dataStore = fake<AppDataStore> { null }
        val orders = OrderingRepositoryImpl(client, endpoints, flags, Dispatchers.IO, dataStore, InMemoryCodeStore())
        val loggable = fake<Loggable> { null }
        val mapper = StartRideMapper(endpoints, CashbackCalculator(fake { null }, fake { null }))
        val starter = TransportRentStarter(fake { null }, fake { null }, flags, dataStore, fake { null }, orders,
            fake { null }, mapper, fake { loggable }, InMemoryCodeStore())
        return ActivationViewModel(
            ActivationArgument(transportId, StartType.START_PERMINUTE, TransportType.Scooter, true, "", 0L, at, false, "", false),
            fake { name -> if (name == "activities") MutableStateFlow(emptyList<Any>()) else null },
            orders, flags, dataStore, fake { at }, starter, fake { null }, fake { null }, OrderErrorMapper(), fake { null },
            mapper, Dispatchers.Main,
        )
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theVehicleIsOrderedAndACodeThatIsNoVehicleShowsItsError() {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(session.post("api/v6/transports/polygon", polygon))
            .asJsonObject["transports"].asJsonArray[0].asJsonObject
        val location = vehicle["location"].asJsonObject
        val at = MapCoordinates(location["lat"].asDouble, location["long"].asDouble)

        val vm = viewModel(vehicle["identifier"].asString, at)
        vm.onEvent(ActivationEvent.OnCreate)
        idleUntil { vm.uiState.value.screenState == ActivationScreenState.Activation }
        assertEquals(ActivationScreenState.Activation, vm.uiState.value.screenState)

        val unknown = viewModel("000000", at)
        unknown.onEvent(ActivationEvent.OnCreate)
        idleUntil { unknown.uiState.value.screenState is ActivationScreenState.Error }
        val error = unknown.uiState.value.screenState as ActivationScreenState.Error
        assertTrue(error.activationError.toString(), error.activationError is ActivationError.Unchecked)
    }

    @Suppress("UNCHECKED_CAST")
    private fun ActivationViewModel.effects(): List<ActivationEffect> =
        app.mvi.BaseViewModel::class.java.getDeclaredField("pendingSideEffects")
            .apply { isAccessible = true }.get(this) as List<ActivationEffect>

    private fun vehicles() = JsonParser.parseString(session.post("api/v6/transports/polygon",
        """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""))
        .asJsonObject["transports"].asJsonArray.map { it.asJsonObject }

    @Test
    fun aVehicleInAnotherRideIsRefusedAndALostConnectionOffersToTryAgain() {
        val (taken, free) = vehicles()
        val at = taken["location"].asJsonObject.let { MapCoordinates(it["lat"].asDouble, it["long"].asDouble) }
        StandInSession(base, "+7 900 444-55-77").post("api/v1/order/make", """{"Identifier":"${taken["identifier"].asString}"}""")

        val busy = viewModel(taken["identifier"].asString, at)
        busy.onEvent(ActivationEvent.OnCreate)
        idleUntil { busy.uiState.value.screenState is ActivationScreenState.Error }
        val refusal = (busy.uiState.value.screenState as ActivationScreenState.Error).activationError
        assertTrue(refusal.toString(), refusal is ActivationError.AlreadyBooked)

        // The connection is lost as the order is sent: the sheet offers to try again, which goes back to the start.
        val lost = viewModel(free["identifier"].asString, at)
        GatewayStubServer.stop()
        lost.onEvent(ActivationEvent.OnCreate)
        idleUntil { lost.uiState.value.screenState is ActivationScreenState.Error }
        val error = (lost.uiState.value.screenState as ActivationScreenState.Error).activationError
        assertEquals(ActivationError.Default, error)
        lost.onEvent(ActivationEvent.OnButtonClick(error.primaryButton))
        idleUntil { lost.effects().any { it is ActivationEffect.ShowStartRide } }
        assertEquals(free["identifier"].asString, lost.effects().filterIsInstance<ActivationEffect.ShowStartRide>().single().transportId)
    }
}
