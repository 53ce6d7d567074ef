/*
 * Drives the older wallet's packet purchase end to end against the stub gateway. Setup starts the
 * stub server for the older screens and binds a card for the user through the API. The test opens
 * the balance screen from the older menu's wallet cell, selects the second packet and buys it. It
 * then checks the shown balance and the server's account state. The server is stopped after each
 * test.
 */
package ru.altavan.app.ui.main.wallet

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.app.R
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.openOldMenu
import testsupport.startForOlderScreens
import testsupport.tapStarts
import testsupport.until

/** The older wallet's packet purchase: a tapped packet is bought with the user's default card and the balance shows its bonuses. */
@RunWith(RobolectricTestRunner::class)
class OldPacketPurchaseTest {

    private lateinit var user: StubUser

    @Before
    fun startServer() {
        user = StubUser(startForOlderScreens(), PHONE)
        // Binding a card before any screen opens gives the buy button a card to pay with.
        // OldPacketWithoutCardTest skips this call and gets the attention dialog instead.
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet-card"}""")
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    private companion object {
        const val PHONE = "+79161234571"
    }

    @Test
    fun tappedPacketIsBoughtWithTheDefaultCard() {
        val balance = Robolectric.buildActivity(BalanceActivity::class.java, tapStarts(openOldMenu(user), R.id.menuWalletCell, BalanceActivity::class.java)).setup().get()
        val list = balance.findViewById<RecyclerView>(R.id.packetsList)
        val title = balance.findViewById<TextView>(R.id.balanceTitle)
        // The wait needs the adapter's two packets, a bound view holder at position 1 (the click
        // below uses it) and a balance that reads zero. Because the balance starts at zero, the
        // later "Balance: 1" can only come from the purchase.
        until("the stand-in's packets and the balance", { title.text }) { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null && title.text.startsWith("Balance: 0") }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val buy = balance.findViewById<TextView>(R.id.btnBuy)
        // Selecting the second packet shows its price, 1000.00₽, on the buy button.
        assertEquals("Buy for 1000.00₽", buy.text.toString())
        buy.performClick()
        until("the bought packet's bonuses on the balance", { title.text }) { title.text.startsWith("Balance: 1") }
        // Starting from zero bonuses, the account holds 1150 after this one purchase, and exactly
        // one operation shows the "Bonuses" image.
        assertEquals(1150.0, GatewayStubServer.state.account(PHONE).bonuses, 0.0)
        assertEquals(1, GatewayStubServer.state.account(PHONE).operations.count { it.image == "Bonuses" })
    }
}
