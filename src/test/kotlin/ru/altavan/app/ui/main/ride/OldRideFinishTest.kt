/*
 * Runs the end of a ride on the older map against the stub server. A ride is ordered at the server
 * first, the splash screen's next intent opens the map, and the map's end button must start the
 * rent container, which is built from that intent. The finish fragment must show the out-of-zone
 * title; its yes button then closes the screen while the server keeps the ride in the Ordered
 * state.
 */
package ru.altavan.app.ui.main.ride

import android.view.View
import android.widget.TextView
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
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.ui.main.ride.container.RentContainerActivity
import ru.altavan.app.ui.main.ride.rent_finish.RentFinishFragment
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.startForOlderScreens
import testsupport.until
import testsupport.untilFound

/**
 * The older map's running ride: its sheet's end button opens the rent finish screen after the server's check of where the
 * rider stands. With no position known (Play services' location client never answers here) the rider counts as out of
 * the zone: the screen says so and its button leaves the ride running.
 */
@RunWith(RobolectricTestRunner::class)
class OldRideFinishTest {

    private lateinit var user: StubUser
    /**
     * A getter, so each use fetches the current test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startServer() {
        user = StubUser(startForOlderScreens(), PHONE)
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"ride-card"}""")
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun endingOutsideTheZoneIsRefusedOnTheFinishScreen() {
        val vehicle = GatewayStubServer.state.vehicles.values.first { !it.isBike && it.heldBy == null && it.parkingId == null }
        // Orders the vehicle through the API, so the map opens with a running ride.
        user.call("POST", "api/v1/order/make", """{"Identifier":"${vehicle.identifier}"}""")
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
        // The splash decides the next screen; its intent is taken off Robolectric's queue and the
        // scenario is closed.
        val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
        // The map is built from the splash's intent so it keeps the extras the splash put there.
        val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()

        val end = map.findViewById<View>(R.id.activeRideEnd)
        // The end button shows only after the map has loaded the running ride.
        until("the running ride's end button") { end.isShown }
        end.performClick()
        // Other activities may be queued first, so intents are drained until the rent container's
        // one appears.
        val intent = untilFound("the finish screen") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == RentContainerActivity::class.java.name } }
        val rent = Robolectric.buildActivity(RentContainerActivity::class.java, intent).setup().get()
        val finish = untilFound("the finish screen") { rent.supportFragmentManager.fragments.filterIsInstance<RentFinishFragment>().firstOrNull()?.view }
        val title = finish.findViewById<TextView>(R.id.finishTitle)
        // startsWith, since the title may add text after the out-of-zone string.
        until("the out-of-zone title", { title.text }) { title.text.startsWith(app.getString(R.string.order_end_title_out_of_zone_android)) }
        finish.findViewById<View>(R.id.buttonFinishYes).performClick()
        until("the finish screen closed") { rent.isFinishing }
        // Ordered, not finished: the refused end left the ride running at the server.
        assertEquals("Ordered", GatewayStubServer.state.account(PHONE).activeRide?.status)
    }

    private companion object { const val PHONE = "+79161234571" }
}
