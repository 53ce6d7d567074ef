package lorrodor

import android.content.ClipboardManager
import app.subscription4.PaymentMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mitetec.LorroDorPixPaymentViewModel
import mitetec.PixPaymentState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound
import websocket.WebsocketInteractor

/**
 * A minute package paid with Pix, as the package sheet joins it for a user from Brazil whose profile holds the
 * payer's data: the buy button opens the Pix payment (buyByAps), which polls the charge for its link; once the
 * payer's bank (here the test) pays it, the server gives the package and says so on the app's socket.
 */
@RunWith(RobolectricTestRunner::class)
class MinutePackagePixTest {

    private val phone = "+5511987651234"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun thePackageIsTheUsersOnceTheBankPaysThePixCharge() {
        val account = GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Souza"; email = "ana@example.com"; cpf = "52998224725" }
        CoroutineScope(Dispatchers.IO).launch { GlobalContext.get().get<WebsocketInteractor>().connect() }
        until("the socket") { account.sockets.isNotEmpty() }
        val activity = containerActivity(mapOf(
            "minute_packets_config" to mapOf("enabled" to true, "isPurchasingOn" to true),
            "aps_settings" to mapOf("minute_pass_aps" to listOf("pix")),
        ))
        val (sheet, viewModel) = openPackageSheet(activity) { it.selectedAps == PaymentMethod.PIX }
        val pass = GatewayStubServer.state.minutePasses.first()
        buy(sheet, viewModel, pass.id)

        val pix = awaitPixLink(activity)
        // The link box copies the Pix code that it shows.
        val code = pix.uiState.value.pixLink.orEmpty()
        tap("the Pix code", { activity.window.decorView }) { it.text().contains(code) }
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        until("the code copied", { clipboard.primaryClip }, step) { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == code }
        val invoice = GatewayStubServer.state.invoices.values.single()
        assertEquals(pass.price.toInt(), invoice.amount)

        GatewayStubServer.state.settleInvoice(invoice.id)
        until("the purchase confirmed", { pix.uiState.value }, step) { pix.uiState.value.state == PixPaymentState.SUCCESS }
        assertEquals(listOf(pass.id), account.minutePasses.map { it.pass.id })
        assertEquals(0.0, account.bonuses, 0.0)
    }
}
