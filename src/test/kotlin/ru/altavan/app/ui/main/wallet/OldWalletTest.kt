/*
 * Covers three entries of the older side menu against the stub gateway: the wallet cell's balance
 * with its packets, the discount cell's promo code screen and the card cell's binding screen. Each
 * test opens the menu as the stub user, taps an entry and drives the screen it starts. Each test
 * then checks the screen's result and the account the stub server keeps. The server is restarted
 * around every test on a port shared across the class.
 */
package ru.altavan.app.ui.main.wallet

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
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
import ru.altavan.app.ui.main.wallet.card_binding.CardBindingActivity
import ru.altavan.app.ui.main.wallet.promo_code.PromoCodeActivity
import ru.altavan.app.widget.EnterCardView
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.openOldMenu
import testsupport.startForOlderScreens
import testsupport.tapStarts
import testsupport.until
import testsupport.untilFound

/** The older wallet, as the older side menu opens it: the balance with its bonus packets, the promo code and card binding. */
@RunWith(RobolectricTestRunner::class)
class OldWalletTest {

    private lateinit var user: StubUser
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /**
     * This getter reads the server state on every access rather than once, so each assertion sees
     * the account as the screens' calls left it.
     */
    private val account get() = GatewayStubServer.state.account(PHONE)

    @Before
    fun startServer() {
        // The port starts at 0. After the first start, the server's URI port is stored and passed
        // back in, so every later test's server listens on the same port as the first.
        val server = startForOlderScreens(port)
        port = java.net.URI(server).port
        user = StubUser(server, PHONE)
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    companion object {
        private const val PHONE = "+79161234570"
        /** The older code keeps its API clients for the process, so the class's tests share the first one's port. */
        private var port = 0
    }

    @Test
    fun walletRowShowsTheBonusesAndTheStandInsPackets() {
        // Applying WELCOME through the API before the screen opens is what makes the balance title
        // reach "Balance: 100".
        user.call("POST", "api/v1/profile/promocode", """{"promoCode":"WELCOME"}""")
        val balance = Robolectric.buildActivity(BalanceActivity::class.java, tapStarts(openOldMenu(user), R.id.menuWalletCell, BalanceActivity::class.java)).setup().get()
        val title = balance.findViewById<TextView>(R.id.balanceTitle)
        until("the stand-in's packets and the balance", { title.text }) { balance.findViewById<RecyclerView>(R.id.packetsList).adapter?.itemCount == 2 && title.text.startsWith("Balance: 100") }
        // The stand-in's default packet is chosen: its price is on the buy button.
        assertEquals("Buy for 300.00₽", balance.findViewById<TextView>(R.id.btnBuy).text.toString())
    }

    @Test
    fun promoCodeRowAppliesACodeOnceAndRefusesItAgain() {
        val intent = tapStarts(openOldMenu(user), R.id.menuDiscountCell, PromoCodeActivity::class.java)
        val first = enterPromoCode(Robolectric.buildActivity(PromoCodeActivity::class.java, intent).setup().get(), "SPRING")
        // The success dialog is looked up under the literal tag "javaClass". Tapping its OK button
        // is what finishes the screen with its result.
        untilFound("the success dialog") { first.supportFragmentManager.findFragmentByTag("javaClass") as? DialogFragment }
            .dialog!!.findViewById<View>(R.id.okButton).performClick()
        until("the screen closed with its result") { first.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(first).resultCode)
        // The first SPRING code adds 100 bonuses to an account that started this test at zero.
        assertEquals(100.0, account.bonuses, 0.0)

        // The second screen is built from the same intent. The same code must now produce error
        // text, and the bonuses must stay at 100.
        val again = enterPromoCode(Robolectric.buildActivity(PromoCodeActivity::class.java, intent).setup().get(), "SPRING")
        until("the refusal") { again.findViewById<TextView>(R.id.promoCodeError).text.isNotEmpty() }
        assertEquals(100.0, account.bonuses, 0.0)
    }

    @Test
    fun cardRowBindsTheEnteredCard() {
        val binding = Robolectric.buildActivity(CardBindingActivity::class.java, tapStarts(openOldMenu(user), R.id.cardLayout, CardBindingActivity::class.java)).setup().get()
        val card = binding.findViewById<EnterCardView>(R.id.ecvCard)
        card.findViewById<EditText>(R.id.metNumber).setText("4242424242424242")
        // The expiry is typed as four digits, month then year, with no separator.
        card.findViewById<EditText>(R.id.metDate).setText("1230")
        card.findViewById<EditText>(R.id.metCVV).setText("123")
        val bind = binding.findViewById<TextView>(R.id.tvBind)
        // The bind button must be enabled once number, expiry and CVV are all filled.
        assertEquals(true, bind.isEnabled)
        bind.performClick()
        until("the bound card's result") { binding.findViewById<View>(R.id.resultContainer).visibility == View.VISIBLE }
        assertEquals(binding.getString(R.string.add_card_success_title), binding.findViewById<TextView>(R.id.tvResultTitle).text.toString())
        // A successful bind leaves exactly one card on the server's account.
        assertEquals(1, account.cards.size)
    }

    /**
     * Returns the same screen so the caller can build, fill and submit it in one expression.
     */
    private fun enterPromoCode(screen: PromoCodeActivity, code: String): PromoCodeActivity {
        screen.findViewById<EditText>(R.id.promoCodeInput).setText(code)
        screen.findViewById<View>(R.id.promoCodeActivate).performClick()
        return screen
    }
}
