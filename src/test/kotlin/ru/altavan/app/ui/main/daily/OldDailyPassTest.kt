/*
 * Runs the older start from the splash into the map as a signed-in StubUser, whose card is bound
 * in setup, then has MapRouter open the daily pass container for the first city. The test checks
 * the landing's city, price and card, a purchase recorded at the server, and a purchase opened
 * without a city that fails and closes. The steps share GatewayStubServer.state, the TokenManager
 * and MapRouter from Koin, and the shadow application's queue of started intents, which each wait
 * consumes in order.
 */
package ru.altavan.app.ui.main.daily

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.main.daily.container.DailyContainerActivity
import ru.altavan.app.ui.main.daily.container.DailyRouterImpl
import ru.altavan.app.ui.main.daily.landing.DailyLandingFragment
import ru.altavan.app.ui.main.daily.passProcess.SolteTiaProcessFragment
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.ui.main.map.MapRouter
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.until
import testsupport.untilFound

/** The older daily pass screens as the older map opens them for a city: landing, the default card, the purchase on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OldDailyPassTest {

    private lateinit var user: StubUser
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startServer() {
        // The card is bound before any screen opens, so the landing has a default card to show.
        val server = startForOlderScreens()
        user = StubUser(server, "+79161230078")
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"daily-card"}""")
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun mapOpensTheCitysPassWhichIsBoughtWithTheDefaultCard() {
        // The first city's id opens the pass; its name is compared on the landing.
        val city = GatewayStubServer.state.cities.first()
        val daily = openDailyFromMap(city.id)
        val landing = untilFound("the daily pass landing") {
            // Waits for the fragment to be resumed, not only added, so requireView below finds its
            // view.
            daily.supportFragmentManager.fragments.filterIsInstance<DailyLandingFragment>().firstOrNull()?.takeIf { it.isResumed }
        }
        val root = landing.requireView()
        val cost = root.findViewById<TextView>(R.id.fragmentDailyLandingCost)
        val cityName = root.findViewById<TextView>(R.id.fragmentDailyLandingChooseCityButton)
        val card = root.findViewById<TextView>(R.id.itemChooseCardNumber)
        // All three must hold together: the exact city name, "399" in the cost, and the bullet
        // character in the card's number.
        until("the city's pass and the default card", { "${cityName.text} | ${cost.text} | ${card.text}" }) {
            cityName.text == city.name && cost.text.contains("399") && card.text.contains("\u2022")
        }
        root.findViewById<View>(R.id.itemDailyLandingBottomViewBuyButton).performClick()

        val process = untilFound("the purchase") {
            // Waits for the process fragment's view, since the title is read from it.
            daily.supportFragmentManager.fragments.filterIsInstance<SolteTiaProcessFragment>().firstOrNull()?.view
        }
        val title = process.findViewById<TextView>(R.id.fragmentSolteTiaProcessTitle)
        until("the purchase's success", { title.text }) { title.text == app.getString(R.string.daily_pass_process_title_success) }
        // single() throws unless the user holds exactly one pass, so a duplicate purchase also
        // fails here.
        val mine = JsonParser.parseString(user.call("GET", "api/v1/customerdailypass/my").body()).asJsonObject["entries"].asJsonArray
        assertEquals("daily-pass", mine.single().asJsonObject["solteTiaId"].asString)

        // Opened without a city, the purchase fails and its button goes back.
        DailyRouterImpl(daily).showSolteTiaProcessScreen(null)
        val failed = untilFound("the purchase without a city") {
            // lastOrNull and the check against the first view pick the newly added fragment, since
            // the earlier one may still be in the manager.
            daily.supportFragmentManager.fragments.filterIsInstance<SolteTiaProcessFragment>().lastOrNull()?.takeIf { it.view != null && it.view != process }
        }
        val failedTitle = failed.requireView().findViewById<TextView>(R.id.fragmentSolteTiaProcessTitle)
        until("the purchase's failure", { failedTitle.text }) { failedTitle.text == app.getString(R.string.daily_pass_process_title_failed) }
        failed.requireView().findViewById<View>(R.id.fragmentSolteTiaProcessButton).performClick()
        // The button's click must remove the failed fragment from its manager.
        until("the failed purchase closed") { !failed.isAdded }
    }

    /** Runs the older start into the map as a signed-in user and has the map's router open the city's daily pass, as a vehicle of that city does. */
    private fun openDailyFromMap(cityId: String): DailyContainerActivity {
        // The refresh token is stored before the splash starts, so the splash goes on as signed in
        // and starts the map.
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
        // The splash is closed once its first started intent is captured; only that intent is
        // used.
        val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
        assertEquals(MapActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(MapActivity::class.java, next).setup()
        GlobalContext.get().get<MapRouter>().showSolteTiaScreen(cityId)
        val intent = untilFound("the daily pass screens") {
            // Intents started before the container's are taken off the queue and dropped.
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == DailyContainerActivity::class.java.name }
        }
        return Robolectric.buildActivity(DailyContainerActivity::class.java, intent).setup().get()
    }
}
