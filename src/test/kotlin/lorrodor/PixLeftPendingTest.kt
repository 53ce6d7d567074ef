package lorrodor

import app.subscription4.PaymentMethod
import java.time.Duration
import mitetec.PixPaymentState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * A Pix payment left pending, as the package sheet joins it: the bePaid Pix charge of a minute package waits for the
 * payer's bank, which never pays; the payment screen waits out its 60 s countdown, asks the server for the
 * transaction's status once more, finds it still pending and shows the payment failed; no package is given.
 */
@RunWith(RobolectricTestRunner::class)
class PixLeftPendingTest {

    private val phone = "+5511987651236"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aChargeThatStaysPendingEndsAsAFailedPayment() {
        val account = GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Souza"; email = "ana@example.com"; cpf = "52998224725" }
        val activity = containerActivity(mapOf(
            "minute_packets_config" to mapOf("enabled" to true, "isPurchasingOn" to true),
            "aps_settings" to mapOf("minute_pass_aps" to listOf("bepaid_pix")),
        ))
        val (sheet, viewModel) = openPackageSheet(activity) { it.selectedAps == PaymentMethod.BEPAID_PIX }
        buy(sheet, viewModel, GatewayStubServer.state.minutePasses.first().id)

        val pix = awaitPixLink(activity)
        val invoice = GatewayStubServer.state.invoices.values.single()
        // The countdown's minute on the main clock, a second a turn; the bank never settles the charge.
        until("the countdown's end", { pix.uiState.value }, Duration.ofSeconds(1)) { pix.uiState.value.state != PixPaymentState.WAITING_PIX_PAYMENT }
        assertEquals(PixPaymentState.ERROR_PAYMENT, pix.uiState.value.state)
        assertNull(invoice.paid)
        assertTrue(account.minutePasses.isEmpty())
    }
}
