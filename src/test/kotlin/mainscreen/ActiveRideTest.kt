package mainscreen

import app.cards.CardsRepository
import app.gps.GpsStateController
import app.velvitix.domain.PlacesRepository
import com.google.gson.JsonParser
import config.ConfigsUpdater
import core.subscription.UserPreferences
import fragmentcallbacks.EventListener
import location.provider.LocationProvider
import app.rent.state.ActionDispatcher
import app.rent.state.ActivityAction
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.feature_rent_end.api.RentEndDialogType
import gpspermission.GpsPermissionHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import obdetor.contract.UiEvent
import order.PbOrderApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testsupport.KoinStandIns
import org.junit.Rule
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.altavan.base_cards.CardInteractor
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import websocket.WebsocketInteractor

/**
 * Job: follow the active ride. The active ride panel's view model (bound by ActiveRideModule, as
 * ActiveRideScreen takes it) shows the ride the user started on the stand-in once the socket
 * reports it: one page for the vehicle, its running timer, and the vehicle card. Bound here as in
 * WebsocketInteractorTest, their holders not being in the build: the session store answering the
 * user's token, the GPS handler, configs updater, card interactor, the power bank order API and the
 * map's event listener (bound with the map host); the rider stands far outside every zone.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveRideTest {

    @get:Rule
    val standIns = KoinStandIns()

    private lateinit var user: StubUser

    @Before
    fun setUp() {
        val base = GatewayStubServer.start(0)
        user = StubUser(base, "+7 900 333-55-77")
        standIns.load(module {
            single<GpsPermissionHandler> { GpsStateController() }
            single<UserPreferences> { proxy { name -> if (name == "getRefreshToken") user.token else "" } }
            single<ConfigsUpdater> { proxy { Unit } }
            single<PbOrderApi> { proxy { null } }
            single<EventListener> { proxy { Unit } }
            single<LocationProvider> { object : LocationProvider {
                override suspend fun getLocation() = MapCoordinates(10.0, 10.0)
            } }
            single { CardInteractor(RuntimeEnvironment.getApplication(), proxy<CardsRepository> { null }, proxy<PlacesRepository> { null }) }
        })
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun theStartedRideIsShownWithItsTimerAndVehicle() = runBlocking {
        val viewModel = startedRide()
        val page = viewModel.uiState.value.activities.single()
        val id = GatewayStubServer.state.accounts.values.firstNotNullOf { it.activeRide }.vehicle.identifier
        assertEquals(id, page.vehicleInfoState.transportIdentifier)
        assertEquals(id, page.rideContainerState.currentActivity?.transportIdentifier)
        assertFalse(page.rideInfoState.isBooking)
        assertTrue(page.timerState.rideTime, page.timerState.rideTime.matches(Regex("\\d{2}(:\\d{2})?")))
    }

    /** Starts a scooter ride on the stand-in and waits until the panel shows it with its timer. */
    private suspend fun startedRide(): MainScreenViewModel {
        val koin = GlobalContext.get()
        val viewModel = koin.get<MainScreenViewModel>()
        koin.get<WebsocketInteractor>().connect()
        withTimeout(60_000) {
            while (GatewayStubServer.state.accounts.values.none { it.sockets.isNotEmpty() }) delay(100)
        }
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray.map { it.asJsonObject }.first { it["type"]?.asString != "Bike" }
        val id = vehicle["identifier"].asString
        user.call("POST", "api/v1/order/make", """{"Identifier":"$id"}""")

        viewModel.handleEvent(UiEvent.OnStart)
        withTimeout(60_000) {
            while (viewModel.uiState.value.activities.none { it.timerState.rideTime.isNotEmpty() }) {
                ShadowLooper.idleMainLooper()
                delay(100)
            }
        }
        return viewModel
    }

    @Test
    fun endingOutOfTheZoneAsksFirstWithTheOutOfZoneDialog() = runBlocking {
        val viewModel = startedRide()
        val activity = viewModel.uiState.value.activities.single().rideContainerState.currentActivity!!

        GlobalContext.get().get<ActionDispatcher>().dispatch(ActivityAction.CompleteRent(activity))
        withTimeout(60_000) {
            while (!viewModel.uiState.value.isRentEndDialogVisible) {
                ShadowLooper.idleMainLooper()
                delay(100)
            }
        }
        assertEquals(RentEndDialogType.FogZone, viewModel.uiState.value.rentEndDialogType)
        assertTrue(GatewayStubServer.state.accounts.values.any { it.activeRide != null })
    }

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { self, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args?.get(0)
                "toString" -> T::class.java.simpleName
                else -> answer(method.name)
            }
        } as T
}
