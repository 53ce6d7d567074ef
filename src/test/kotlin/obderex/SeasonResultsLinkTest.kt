package obderex

import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_season_results.impl.entity.SeasonResultPage
import ru.altavan.feature_season_results.impl.view.ObdeRexContainerFragment
import testsupport.SignedIn
import testsupport.texts
import testsupport.until
import testsupport.untilFound

/**
 * The season results link (its route as the app's link router reads it, through the DeeplinkHandler that SingleActivity
 * hands routes to) opens the season results screen, which shows the season of the user's rides on the gateway, page by page.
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
            // Taps on the right half turn the pages on to the record day's and the feedbacks' counts.
            for (count in listOf("1 ride", "1 review")) {
                untilFound("the page with $count", { texts(screen.requireView()) }, Duration.ofMillis(20)) {
                    (count in texts(screen.requireView())).also { if (!it) tapRight(screen.requireView()) }
                }
            }
        }
    }

    /** A tap on the right half of [view], as the rider turns a page. */
    private fun tapRight(view: View) {
        val (x, y) = view.width * 0.9f to view.height / 2f
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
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
        signedIn.user.call("POST", "api/v1/rating", """{"rating":5}""")
    }
}
