package lorrodor

import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import mitetec.LorroDorPixPaymentViewModel
import mitetec.PixPaymentState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * A minute package paid with Pix through bePaid, as the package sheet joins it for a user from Brazil: the buy button
 * opens the Pix payment, whose charge (buyByAps) gives its link at once; the payer leaves for the bank's app and pays,
 * and back in the app the payment screen asks the server for the transaction's status (aps/transaction/status).
 */
@RunWith(RobolectricTestRunner::class)
class MinutePackageBepaidPixTest {

    private val phone = "+5511987651235"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun backFromTheBankThePaymentScreenFindsThePackagePaid() {
        val account = GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Souza"; email = "ana@example.com"; cpf = "52998224725" }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = containerActivity(mapOf(
            "minute_packets_config" to mapOf("enabled" to true, "isPurchasingOn" to true),
            "aps_settings" to mapOf("minute_pass_aps" to listOf("pix", "bepaid_pix")),
        ), controller)
        val (sheet, viewModel) = openPackageSheet(activity) { it.selectedAps == PaymentMethod.BEPAID_PIX }
        val pass = GatewayStubServer.state.minutePasses.first()
        buy(sheet, viewModel, pass.id)

        val pix = awaitPixLink(activity)
        val invoice = GatewayStubServer.state.invoices.values.single()
        assertEquals("bepaid_pix", invoice.provider)

        assertTrue("no socket: the status is asked for", account.sockets.isEmpty())
        controller.pause().stop()
        GatewayStubServer.state.settleInvoice(invoice.id)
        controller.start().resume()
        until("the purchase confirmed", { pix.uiState.value }, step) { pix.uiState.value.state == PixPaymentState.SUCCESS }
        assertEquals(listOf(pass.id), account.minutePasses.map { it.pass.id })
    }
}
