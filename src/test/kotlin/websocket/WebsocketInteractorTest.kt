package websocket

import app.cards.CardsRepository
import app.gps.GpsStateController
import app.velvitix.domain.PlacesRepository
import com.google.gson.JsonParser
import config.ConfigsUpdater
import core.subscription.UserPreferences
import gpspermission.GpsPermissionHandler
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import order.PbOrderApi
import order.api.OrderApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testsupport.KoinStandIns
import org.junit.Rule
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.altavan.base_cards.CardInteractor
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser

/**
 * The WebsocketInteractor of App's Koin modules connects to the stand-in's notification socket
 * (gateway.ws.url) with the signed-in user's token and hands on the "activity" event the stand-in
 * pushes when the user books a vehicle. Bound here, their holders not being in the build yet:
 * GpsPermissionHandler (as AppStartModule binds it), ConfigsUpdater, CardInteractor and the two order APIs (not called on this path); the session
 * store (keystore-less under Robolectric) answers the user's token, and the token validator
 * answers "not expired".
 */
@RunWith(RobolectricTestRunner::class)
class WebsocketInteractorTest {

    @get:Rule
    val standIns = KoinStandIns()

    private lateinit var base: String
    private lateinit var user: StubUser

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        user = StubUser(base, "+7 900 222-44-66")
        standIns.load(module {
            single<GpsPermissionHandler> { GpsStateController() }
            single<UserPreferences> { proxy { name -> if (name == "getRefreshToken") user.token else "" } }
            single<ConfigsUpdater> { proxy { Unit } }
            single<OrderApi> { proxy { null } }
            single<PbOrderApi> { proxy { null } }
            single { CardInteractor(RuntimeEnvironment.getApplication(), proxy<CardsRepository> { null }, proxy<PlacesRepository> { null }) }
        })
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun aBookingPushedByTheServerReachesTheActivityListener() = runBlocking {
        val interactor = GlobalContext.get().get<WebsocketInteractor>()
        val event = async(Dispatchers.IO) { withTimeout(60_000) { interactor.getActivityEvents().first() } }
        interactor.connect()

        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicleId = JsonParser.parseString(user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray[0].asJsonObject["identifier"].asString
        // The reconnect loop opens the socket at once; the booking is then pushed to it.
        withTimeout(60_000) {
            while (GatewayStubServer.state.accounts.values.none { it.sockets.isNotEmpty() }) delay(100)
        }
        user.call("POST", "api/v1/booking/make", """{"Identifier":"$vehicleId"}""")

        val activity = event.await()
        assertEquals(vehicleId, activity.transportIdentifier)
        assertEquals(listOf(activity), interactor.getActivitiesState().value)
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
