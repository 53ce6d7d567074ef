package map

import com.google.gson.JsonParser
import java.time.Duration
import mainscreen.MainScreenViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.untilFound

/**
 * Job: a ride already running when the main screen opens. The socket reports it only once the screen has connected
 * it, after the screen first counted the rides; the screen counts them again and shows the ride's panel with its page.
 */
@RunWith(RobolectricTestRunner::class)
class RunningRidePanelTest {

    @get:Rule
    val signedIn = SignedIn("+79005551414")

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
    }
}
