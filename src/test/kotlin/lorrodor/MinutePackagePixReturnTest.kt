package lorrodor

import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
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

/**
 * A minute package paid with Pix while the app is in the background (the payer's bank app in front): back in the
 * app, the Pix payment asks for the status and finds the package paid. A class of its own, so that it starts in
 * a JVM of its own: a screen still at work when an earlier test ends leaves Compose's main dispatcher waiting on
 * a message that Robolectric's reset drops.
 */
@RunWith(RobolectricTestRunner::class)
class MinutePackagePixReturnTest {

    private val phone = "+5511987651234"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun backFromTheBankThePaymentScreenFindsThePackagePaid() {
        val account = GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Souza"; email = "ana@example.com"; cpf = "52998224725" }
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = containerActivity(mapOf(
            "minute_packets_config" to mapOf("enabled" to true, "isPurchasingOn" to true),
            "aps_settings" to mapOf("minute_pass_aps" to listOf("pix")),
        ), controller)
        val (sheet, viewModel) = openPackageSheet(activity) { it.selectedAps == PaymentMethod.PIX }
        val pass = GatewayStubServer.state.minutePasses.first()
        buy(sheet, viewModel, pass.id)

        val pix = awaitPixLink(activity)
        val invoice = GatewayStubServer.state.invoices.values.single()
        assertTrue("no socket: the status is asked for", account.sockets.isEmpty())
        controller.pause().stop()
        GatewayStubServer.state.settleInvoice(invoice.id)
        controller.start().resume()
        until("the purchase confirmed", { pix.uiState.value }, step) { pix.uiState.value.state == PixPaymentState.SUCCESS }
        assertEquals(listOf(pass.id), account.minutePasses.map { it.pass.id })
    }
}
