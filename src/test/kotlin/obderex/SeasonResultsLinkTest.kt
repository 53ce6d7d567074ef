package obderex

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import deeplink.router.DeeplinkHandler
import deeplink3.DeeplinkRouter as PushDeeplinkRouter
import app.ixriren.ObdeRexState
import app.ixriren.ObdeRexViewModel
import com.google.gson.JsonParser
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_season_results.impl.entity.SeasonResultPage
import ru.altavan.feature_season_results.impl.view.ObdeRexContainerFragment
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * The season results link (its route as the app's link router reads it, through the DeeplinkHandler that SingleActivity
 * hands routes to) opens the season results screen, which shows the season of the user's rides on the gateway.
 */
@RunWith(RobolectricTestRunner::class)
class SeasonResultsLinkTest {

    @get:Rule
    val signedIn = SignedIn("+79005551402")

    @Test
    fun linkOpensTheSeasonOfTheUsersRides() {
        rideOnce()
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            ShadowChoreographer.setPaused(true)
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            // The link's route, as the app's link router reads it, handed to the handler SingleActivity hands routes to.
            val route = GlobalContext.get().get<PushDeeplinkRouter>().resolve(Uri.parse("altavan://open/season_results"))!!
            runBlocking { GlobalContext.get().get<DeeplinkHandler>().handleDeeplink(route, activity, activity.supportFragmentManager) }
            val screen = untilFound("the season results screen", { activity.supportFragmentManager.fragments }, Duration.ofMillis(20)) {
                activity.supportFragmentManager.fragments.firstOrNull { it is ObdeRexContainerFragment }
            }
            val viewModel = (ObdeRexContainerFragment::class.java.getDeclaredField("viewModel\$delegate")
                .apply { isAccessible = true }.get(screen) as Lazy<*>).value as ObdeRexViewModel
            until("the results", { viewModel.uiState.value }, Duration.ofMillis(20)) { viewModel.uiState.value != ObdeRexState.Loading }
            val pages = (viewModel.uiState.value as ObdeRexState.Success).seasonResultPages
            assertEquals(SeasonResultPage.Splash, pages.first())
            assertEquals(SeasonResultPage.TotalRideCount(1), pages[2])
        }
    }

    /** A scooter ride started and ended on the stand-in. */
    private fun rideOnce() {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(signedIn.user.call("POST", "api/v6/transports/polygon", polygon).body())
            .asJsonObject["transports"].asJsonArray.map { it.asJsonObject }.first { it["type"]?.asString != "Bike" }
        val location = vehicle["location"].asJsonObject
        signedIn.user.call("POST", "api/v1/order/make", """{"Identifier":"${vehicle["identifier"].asString}"}""")
        signedIn.user.call("POST", "api/v1/order/end", """{"locationLat":${location["lat"].asDouble + 0.001},"locationLng":${location["long"].asDouble}}""")
    }
}
