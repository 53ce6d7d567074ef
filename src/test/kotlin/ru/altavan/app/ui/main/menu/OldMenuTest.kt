package ru.altavan.app.ui.main.menu

import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import testsupport.rideOnce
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
import ru.altavan.app.ui.main.faq.FaqActivity
import ru.altavan.app.ui.main.map.MapActivity
import ru.altavan.app.ui.main.menu.legal.LegalLinksBottomSheet
import ru.altavan.app.ui.main.menu.main.MenuBottomSheet
import ru.altavan.app.ui.main.order_history.container.OrderHistoryActivity
import ru.altavan.app.ui.main.profileInfo.ProfileInfoActivity
import ru.altavan.app.ui.splash.SplashActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.until
import testsupport.untilFound

/** The older side menu, as the map opened by the older start shows it: its rows open the profile, the ride history and the legal links. */
@RunWith(RobolectricTestRunner::class)
class OldMenuTest {

    private lateinit var user: StubUser
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startServer() {
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
        val server = GatewayStubServer.start(port)
        port = java.net.URI(server).port
        user = StubUser(server, "+79161234568")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply { setSimOperatorName(""); setSimCountryIso("") }
        GatewayStubServer.state.flags["legal_urls"] = mapOf("auth_privacy_url" to "https://stub.example/privacy")
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    companion object {
        /** The older code keeps its API clients for the process, so the class's tests share the first one's port. */
        private var port = 0
    }

    @Test
    fun historyRowListsTheUsersRide() {
        val vehicle = user.rideOnce()
        val menu = openMenu()
        until("the last ride's price on the menu") { menu.requireView().findViewById<View>(R.id.menuLastTripPrice).visibility == View.VISIBLE }
        val history = Robolectric.buildActivity(OrderHistoryActivity::class.java, tap(menu, R.id.menuOrderHistoryCell, OrderHistoryActivity::class.java)).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.ordersList)
        until("the ride in the history") { list.adapter?.itemCount == 1 && list.childCount == 1 }
        assertEquals(vehicle, list.getChildAt(0).findViewById<TextView>(R.id.textViewVehicleNumber).text.toString().replace("-", ""))
    }

    @Test
    fun profileRowShowsTheUsersNumber() {
        val profile = Robolectric.buildActivity(ProfileInfoActivity::class.java, tap(openMenu(), R.id.menuProfileCell, ProfileInfoActivity::class.java)).setup().get()
        until("the profile's number") { profile.findViewById<TextView>(R.id.phoneNumberTextView).text.filter(Char::isDigit).endsWith("9161234568") }
    }

    @Test
    fun legalTextOpensTheLinksWhosePrivacyRowOpensItsPage() {
        val menu = openMenu()
        menu.requireView().findViewById<View>(R.id.menuLegalText).performClick()
        val links = untilFound("the legal links") { menu.childFragmentManager.fragments.filterIsInstance<LegalLinksBottomSheet>().firstOrNull()?.takeIf { it.isResumed } }
        val page = tap(links, R.id.privacyLink, FaqActivity::class.java)
        assertEquals("https://stub.example/privacy", page.getStringExtra("url_extra"))
    }

    /** Signs the user in as the older code screen leaves it, runs the splash into the map and taps the map's menu button. */
    private fun openMenu(): MenuBottomSheet {
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(user.refreshToken)
        val next = ActivityScenario.launch(SplashActivity::class.java).use { untilFound("the splash's next screen") { shadowOf(app).nextStartedActivity } }
        assertEquals(MapActivity::class.java.name, next.component?.className)
        val map = Robolectric.buildActivity(MapActivity::class.java, next).setup().get()
        map.findViewById<View>(R.id.menuButton).performClick()
        return untilFound("the menu") { map.supportFragmentManager.fragments.filterIsInstance<MenuBottomSheet>().firstOrNull()?.takeIf { it.isResumed } }
    }

    /** Taps the sheet's row and gives the intent of the [screen] it starts (the map may start others meanwhile). */
    private fun tap(sheet: androidx.fragment.app.Fragment, id: Int, screen: Class<*>): Intent {
        sheet.requireView().findViewById<View>(id).performClick()
        return untilFound(screen.simpleName) { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name } }
    }
}
