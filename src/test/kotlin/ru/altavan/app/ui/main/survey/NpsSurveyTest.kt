/*
 * Checks that the older NPS survey sends a rating and a cause for a finished ride. The server's
 * survey_nps flag offers one cause, slow, for scooters at ratings 1 to 8; the user rides once, the
 * splash loads the flags, and the rent container is opened on its finish screen. The test shows
 * the survey through RentRouter, picks rating 7 and its only cause, and reads both back from the
 * ride's history record.
 */
package ru.altavan.app.ui.main.survey

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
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
import ru.altavan.app.ui.main.ride.container.RentContainerActivity
import ru.altavan.app.ui.main.ride.container.RentContainerContract
import ru.altavan.app.ui.main.ride.container.RentRouter
import ru.altavan.app.ui.main.survey.nps.NpsFragment
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.rideOnce
import testsupport.startForOlderScreens
import testsupport.until
import testsupport.untilFound

/** The older ride finish's NPS survey: a rating and a cause from the `survey_nps` flag go to the stand-in with the ride. */
@RunWith(RobolectricTestRunner::class)
class NpsSurveyTest {

    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /**
     * Base address of the stub server, given to StubUser.
     */
    private lateinit var server: String

    @Before
    fun startServer() {
        server = startForOlderScreens()
        // The single cause applies to scooters and ratings 1 to 8, so rating 7 must offer it.
        GatewayStubServer.state.flags["survey_nps"] = mapOf("survey_nps" to listOf(
            mapOf("rating_id" to "slow", "need_comment" to false, "text_en" to "Slow", "text_kz" to "Slow", "text_ru" to "Slow", "text_ua" to "Slow",
                "transport" to listOf("scooter"), "ratings" to (1..8).toList())))
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun aRatingAndACauseAreSentForTheRide() {
        val user = StubUser(server, "+79161234571")
        // Completes one ride so the history holds exactly the record the survey is about.
        user.rideOnce()
        val ride = GatewayStubServer.state.account("+79161234571").history.single()
        // The older start loads the flags; the ride's finish shows the survey through the rent container's router.
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
        ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
        // The container opens on its finish screen, taken from the screen_title extra by the
        // enum's name.
        val container = Robolectric.buildActivity(RentContainerActivity::class.java, Intent(app, RentContainerActivity::class.java)
            .putExtra("ru.altavan.key.screen_title", RentContainerContract.Screen.FINISH.name)).setup().get()
        RentRouter(container).showNpsScreen(ride.id, false)
        val survey = untilFound("the survey") { container.supportFragmentManager.fragments.filterIsInstance<NpsFragment>().firstOrNull()?.view }
        val list = survey.findViewById<RecyclerView>(R.id.fragmentNpsList)

        // Waits for the inner rating list to hold ten items, which means the survey's rows are
        // bound.
        val ratings = untilFound("the ratings", { "${list.adapter?.itemCount} items" }) { list.findViewById<RecyclerView>(R.id.itemNpsEstimateList)?.takeIf { it.adapter?.itemCount == 10 } }
        // Scrolling makes a view holder for position 6, which the next wait asks for.
        ratings.scrollToPosition(6)
        // Position 6 is the seventh item, which the assert below expects as rating 7.
        untilFound("rating 7") { ratings.findViewHolderForAdapterPosition(6) }.itemView.performClick()
        // Exactly one cause row confirms the flag's cause list was applied to rating 7.
        val causes = untilFound("the causes of rating 7") { list.findViewById<RecyclerView>(R.id.itemSurveyReasonsList)?.takeIf { it.childCount == 1 } }
        causes.getChildAt(0).performClick()
        survey.findViewById<android.view.View>(R.id.fragmentNpsNext).performClick()

        until("the survey sent and closed") { container.isFinishing }
        // The ride object is the server's own record, so it shows what the survey sent.
        assertEquals(7, ride.rating)
        assertEquals(listOf("slow"), ride.ratingCauses)
    }
}
