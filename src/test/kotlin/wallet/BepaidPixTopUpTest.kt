package wallet

import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import config.ConfigsUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import websocket.WebsocketInteractor

/**
 * Job: topping the wallet up with Pix through bePaid, as the app joins it: a user from Brazil whose server settings
 * offer bePaid's Pix; the amount opens the Pix processing sheet, whose charge (aps/withdrawal) gives the Pix code at
 * once; the payer's bank (here the test) pays it and the server confirms it on the app's socket with the new balance.
 */
@RunWith(RobolectricTestRunner::class)
class BepaidPixTopUpTest {

    private val phone = "+5511987650033"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aPaidBepaidPixChargeTopsTheWalletUp() {
        val account = GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Souza"; email = "ana@example.com"; cpf = "52998224725" }
        GatewayStubServer.state.flags["aps_settings"] = mapOf("non_recurring_aps" to listOf("bepaid_pix"))
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        // The main screen keeps the app's socket open while the user is signed in.
        CoroutineScope(Dispatchers.IO).launch { GlobalContext.get().get<WebsocketInteractor>().connect() }
        until("the socket") { account.sockets.isNotEmpty() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val processing = modelOf<PixProcessingViewModel>(topUp(activity, PaymentMethod.BEPAID_PIX, 400))
        val invoice = GatewayStubServer.state.invoices.values.single()
        until("the Pix code", { processing.uiState.value }, step) { processing.uiState.value.pixPayment?.pixLink == invoice.id }
        assertEquals("bepaid_pix" to 400, invoice.provider to invoice.amount)

        GatewayStubServer.state.settleInvoice(invoice.id)
        until("the confirmed balance", { processing.uiState.value }, step) { processing.uiState.value.bonuses.isNotEmpty() }
        assertEquals(400.0, account.bonuses, 0.0)
    }
}
