package map

import com.google.gson.JsonParser
import java.time.Duration
import mainscreen.MainScreenViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until
import testsupport.untilFound
import websocket.WebsocketInteractor

/**
 * Job: a ride already running when the main screen opens. The socket reports it only once the screen has connected
 * it, after the screen first counted the rides; the screen counts them again and shows the ride's panel with its page.
 */
@RunWith(RobolectricTestRunner::class)
class RunningRidePanelTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    private val step = Duration.ofMillis(20)

    @Test
    fun aRideRunningBeforeTheScreenOpensShowsItsPanel() {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val id = JsonParser.parseString(signedIn.user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray[0].asJsonObject["identifier"].asString
        signedIn.user.call("POST", "api/v1/order/make", """{"Identifier":"$id"}""")
        val (_, main) = openMainScreen(step)
        val rides = untilFound("the ride's panel", step = step) {
            main.viewModelStore.keys().map { main.viewModelStore.get(it) }.filterIsInstance<MainScreenViewModel>().singleOrNull()
        }
        untilFound("the ride's page", { rides.uiState.value }, step) {
            rides.uiState.value.activities.singleOrNull()?.rideInfoState?.currentActivity?.takeIf { it.transportIdentifier == id }
        }
        // A location for a vehicle the rider has no ride on is passed over; the ride's own still comes through.
        listOf("300001", id).forEach { vehicle ->
            val frame = """{"method":"activity.location","data":{"transportIdentifier":"$vehicle","location":{"lat":55.71,"lng":37.61}}}"""
            GatewayStubServer.state.account(PHONE).sockets.forEach { it(frame) }
        }
        until("the ride's location", step = step) {
            GlobalContext.get().get<WebsocketInteractor>().activities().value.singleOrNull()?.location?.lat == 55.71
        }
    }

    private companion object {
        const val PHONE = "+79005551414"
    }
}
