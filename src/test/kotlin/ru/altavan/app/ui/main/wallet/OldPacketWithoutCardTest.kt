/*
 * Checks the refusal path of the older wallet's packet purchase. A fresh stub user with no bound
 * card opens the balance screen from the older menu, selects the second packet and taps buy. The
 * test passes once the attention dialog is resumed and the server's account still has no bonuses
 * and no operations.
 */
package ru.altavan.app.ui.main.wallet

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.app.R
import ru.altavan.app.ui.main.wallet.dialog.AttentionDialog
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import testsupport.openOldMenu
import testsupport.startForOlderScreens
import testsupport.tapStarts
import testsupport.until

/** The older wallet's packet purchase by a user without a card: the buy button shows the attention dialog and buys nothing. */
@RunWith(RobolectricTestRunner::class)
class OldPacketWithoutCardTest {

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun buyingWithoutACardShowsTheAttentionDialog() {
        // Unlike OldPacketPurchaseTest, no card is posted for this phone, so the account has no
        // card to pay with.
        val user = StubUser(startForOlderScreens(), "+79161234572")
        val balance = Robolectric.buildActivity(BalanceActivity::class.java, tapStarts(openOldMenu(user), R.id.menuWalletCell, BalanceActivity::class.java)).setup().get()
        val list = balance.findViewById<RecyclerView>(R.id.packetsList)
        until("the stand-in's packets") { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        balance.findViewById<TextView>(R.id.btnBuy).performClick()
        until("the attention dialog") { balance.supportFragmentManager.findFragmentByTag(AttentionDialog.TAG)?.isResumed == true }
        val account = GatewayStubServer.state.account("+79161234572")
        // Comparing a pair checks both values in one assertion: 0.0 bonuses and an empty operation
        // list.
        assertEquals(0.0 to 0, account.bonuses to account.operations.size)
    }
}
