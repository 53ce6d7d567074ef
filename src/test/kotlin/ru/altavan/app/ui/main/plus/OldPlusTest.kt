/*
 * Buys Plus through the older Plus screens the menu opens: the landing shows the offer's price,
 * the card screen shows the saved default card, the purchase ends on a success view, and the
 * server then lists one active subscription. Reopening the Plus container afterwards shows the
 * status screen with the active label. Setup adds a card through the API and turns the
 * subscription flags on before the screens are opened.
 */
package ru.altavan.app.ui.main.plus

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.ui.main.plus.card_select.PlusCardSelectFragment
import ru.altavan.app.ui.main.plus.container.PlusContainerActivity
import ru.altavan.app.ui.main.plus.landing.PlusLandingFragment
import ru.altavan.app.ui.main.plus.status.PlusStatusFragment
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.openOldMenu
import testsupport.startForOlderScreens
import testsupport.tapStarts
import testsupport.until
import testsupport.untilFound

/** The older Plus screens as the older menu opens them: landing, the default card, the purchase on the stand-in, then the status. */
@RunWith(RobolectricTestRunner::class)
class OldPlusTest {

    private lateinit var user: StubUser
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun startServer() {
        val server = startForOlderScreens()
        user = StubUser(server, "+79161230077")
        // Gives the user a card, which the card screen shows as the default.
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"plus-card"}""")
        // Turns on subscriptions, with cancelling and renewing allowed.
        GatewayStubServer.state.flags["subscriptions"] = mapOf("feature_enabled" to true, "cancel_enabled" to true, "renew_enabled" to true)
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun menuPlusRowBuysPlusWithTheDefaultCardAndShowsItActive() {
        val plus = openPlusFromMenu()
        val landing = untilFound("the Plus landing") { resumed<PlusLandingFragment>(plus) }
        val cost = landing.requireView().findViewById<TextView>(R.id.fragmentPurchasePlusMainCost)
        // The price arrives from the server after the landing resumes, so it is polled rather than
        // read once.
        until("the offer's price", { cost.text }) { cost.text.startsWith("299") }
        landing.requireView().findViewById<View>(R.id.fragmentPurchasePlusMainConfirm).performClick()

        val confirm = untilFound("the card select screen") { resumed<PlusCardSelectFragment>(plus) }
        val card = confirm.requireView().findViewById<TextView>(R.id.fragmentPurchasePlusConfirmCardNumber)
        val buy = confirm.requireView().findViewById<TextView>(R.id.fragmentPurchasePlusConfirmBuy)
        // A masked card number contains a bullet, and the buy button's text fills once the price
        // is known.
        until("the default card and price", { "${card.text} | ${buy.text}" }) { card.text.contains("\u2022") && buy.text.isNotEmpty() }
        buy.performClick()

        // Polls every 50 ms rather than at the default step.
        val success = untilFound("the purchase's success", step = Duration.ofMillis(50)) { plus.findViewById<View>(R.id.fragmentPlusLoadingSuccess)?.takeIf { it.visibility == View.VISIBLE } }
        // single fails unless the server lists exactly one subscription, and its status must be
        // Active.
        val mine = JsonParser.parseString(user.call("GET", "api/v1/subscriptions/my").body()).asJsonObject["entries"].asJsonArray
        assertEquals("Active", mine.single().asJsonObject["status"].asString)
        success.findViewById<View>(R.id.fragmentPlusLoadingSuccessNext).performClick()
        until("the Plus screens close") { plus.isFinishing }

        // Opened without extras; with Plus now bought, the container must open on the status
        // screen.
        val again = Robolectric.buildActivity(PlusContainerActivity::class.java).setup().get()
        val status = untilFound("the Plus status") { resumed<PlusStatusFragment>(again) }
        val label = status.requireView().findViewById<TextView>(R.id.fragmentPurchasePlusActive)
        until("the active label", { label.text }) { label.text == app.getString(R.string.subscription_active) }
    }

    /**
     * Gives null until the first fragment of type T is resumed, so untilFound keeps waiting.
     */
    private inline fun <reified T : Fragment> resumed(activity: FragmentActivity): T? =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.isResumed }

    /** Runs the older start into the map as a signed-in user, opens the menu and taps its Plus row. */
    private fun openPlusFromMenu(): PlusContainerActivity {
        val menu = openOldMenu(user)
        val row = menu.requireView().findViewById<View>(R.id.menuProfilePlus)
        // The Plus row appears only once the menu knows subscriptions are enabled, so it is waited
        // for before the tap.
        until("the menu's Plus row") { row.visibility == View.VISIBLE }
        // tapStarts taps the row and returns the intent that started the Plus container, which is
        // built from it.
        val intent = tapStarts(menu, R.id.menuProfilePlus, PlusContainerActivity::class.java)
        return Robolectric.buildActivity(PlusContainerActivity::class.java, intent).setup().get()
    }
}
