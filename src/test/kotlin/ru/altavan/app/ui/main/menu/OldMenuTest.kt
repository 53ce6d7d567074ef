/*
 * Checks the older side menu's rows against a stub server: the history row lists the user's ride
 * and opens its summary and receipts, the profile row shows the number and its edit screen saves
 * the name and e-mail, and the legal text opens the links whose privacy row opens the page. Every
 * test starts a server and a fresh stub user, and openOldMenu runs the older start into the map
 * and opens the menu. Started screens are built from the intents the taps start, with tapStarts or
 * by draining the started activities.
 */
package ru.altavan.app.ui.main.menu

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import testsupport.rideOnce
import org.junit.After
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.main.faq.FaqActivity
import ru.altavan.app.ui.main.menu.legal.LegalLinksBottomSheet
import ru.altavan.app.ui.main.order_history.container.OrderHistoryActivity
import ru.altavan.app.ui.main.orderSummary.OrderSummaryActivity
import ru.altavan.app.ui.main.profileEdit.ProfileEditActivity
import ru.altavan.app.ui.main.profileInfo.ProfileInfoActivity
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.openOldMenu
import testsupport.startForOlderScreens
import testsupport.tapStarts
import testsupport.until
import testsupport.untilFound

/** The older side menu, as the map opened by the older start shows it: its rows open the profile (and its editing), the ride history (whose summary keeps its presenter at work through a rotation) and the legal links. */
@RunWith(RobolectricTestRunner::class)
class OldMenuTest {

    private lateinit var user: StubUser
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startServer() {
        // The first test passes 0; each later one asks for the port the first server got, because
        // the older clients keep the first address.
        val server = startForOlderScreens(port)
        port = java.net.URI(server).port
        user = StubUser(server, "+79161234568")
        // The privacy URL the last test expects in the opened page's extra.
        GatewayStubServer.state.flags["legal_urls"] = mapOf("auth_privacy_url" to "https://stub.example/privacy")
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    companion object {
        /** The older code keeps its API clients for the process, so the class's tests share the first one's port. */
        private var port = 0
    }

    @Test
    fun historyRowListsTheUsersRideAndOpensItsReceipts() {
        // rideOnce returns the ridden vehicle's identifier, compared with the history row below.
        val vehicle = user.rideOnce()
        val menu = openOldMenu(user)
        // The last ride's price appears once the menu has loaded the ride, so the history tap
        // below sees it too.
        until("the last ride's price on the menu") { menu.requireView().findViewById<View>(R.id.menuLastTripPrice).visibility == View.VISIBLE }
        val history = Robolectric.buildActivity(OrderHistoryActivity::class.java, tapStarts(menu, R.id.menuOrderHistoryCell, OrderHistoryActivity::class.java)).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.ordersList)
        // Both counts are checked because getChildAt needs a laid-out row, not just an adapter
        // item.
        until("the ride in the history") { list.adapter?.itemCount == 1 && list.childCount == 1 }
        // The row shows the number with dashes, so they are removed before comparing.
        assertEquals(vehicle, list.getChildAt(0).findViewById<TextView>(R.id.textViewVehicleNumber).text.toString().replace("-", ""))
        // The ride's row opens its summary, which lists the ride's receipts.
        list.getChildAt(0).performClick()
        // Drains started activities, skipping any other screen, until the summary's intent; an
        // empty queue ends the sequence with null, so untilFound polls again.
        val opened = untilFound("the summary") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == OrderSummaryActivity::class.java.name } }
        // The controller is kept so the activity can be recreated below.
        val summary = Robolectric.buildActivity(OrderSummaryActivity::class.java, opened).setup()
        val receipts = summary.get().findViewById<RecyclerView>(R.id.rideSummaryReceiptsRecycler)
        until("the ride's receipt", { "items ${receipts.adapter?.itemCount}" }) { receipts.adapter?.itemCount == 1 }
        // Rotated, the summary keeps its presenter, whose work (the receipts, the insurance PDF) can still run.
        val presenter = summary.get().presenter
        // recreate stands for a rotation; the same presenter instance must come back.
        assertSame(presenter, summary.recreate().get().presenter)
        // The presenter is a coroutine scope; being still active means its work is not cancelled
        // by the rotation.
        assertTrue("the presenter's scope is active", presenter.isActive)
    }

    @Test
    fun profileRowShowsTheUsersNumber() {
        val profile = Robolectric.buildActivity(ProfileInfoActivity::class.java, tapStarts(openOldMenu(user), R.id.menuProfileCell, ProfileInfoActivity::class.java)).setup().get()
        // Only digits are compared, and only the trailing national part, so any prefix or
        // formatting passes.
        until("the profile's number") { profile.findViewById<TextView>(R.id.phoneNumberTextView).text.filter(Char::isDigit).endsWith("9161234568") }
    }

    @Test
    fun profileEditSavesTheNameAndEmail() {
        val profile = Robolectric.buildActivity(ProfileInfoActivity::class.java, tapStarts(openOldMenu(user), R.id.menuProfileCell, ProfileInfoActivity::class.java)).setup().get()
        profile.findViewById<View>(R.id.editProfileButton).performClick()
        val next = untilFound("the edit screen") { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == ProfileEditActivity::class.java.name } }
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java, next).setup().get()
        until("the profile's number") { edit.findViewById<TextView>(R.id.phoneNumberText).text.filter(Char::isDigit).endsWith("9161234568") }
        // The spaces around the name must be trimmed by the time the server stores it.
        edit.findViewById<EditText>(R.id.editTextName).setText(" Anna ")
        edit.findViewById<EditText>(R.id.editTextEmail).setText("anna@stub.example")
        edit.findViewById<View>(R.id.btnSaveProfile).performClick()
        // The same account object is read on each poll, so the wait sees the save as the server
        // applies it.
        val account = GatewayStubServer.state.account("+79161234568")
        until("the saved name and e-mail") { account.name == "Anna" && account.email == "anna@stub.example" }
        until("the saved toast") { ShadowToast.getTextOfLatestToast() == edit.getString(R.string.data_saved_success_toast) }
    }

    @Test
    fun legalTextOpensTheLinksWhosePrivacyRowOpensItsPage() {
        val menu = openOldMenu(user)
        menu.requireView().findViewById<View>(R.id.menuLegalText).performClick()
        // Waits for the sheet to be resumed so its views exist before the tap.
        val links = untilFound("the legal links") { menu.childFragmentManager.fragments.filterIsInstance<LegalLinksBottomSheet>().firstOrNull()?.takeIf { it.isResumed } }
        val page = tapStarts(links, R.id.privacyLink, FaqActivity::class.java)
        // The page gets the privacy URL set in the server's legal_urls flag.
        assertEquals("https://stub.example/privacy", page.getStringExtra("url_extra"))
    }
}
