package wallet

import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.data_pix_payment.api.entity.PixPaymentResponse.PixPaymentStatus
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Job: topping the wallet up with Pix, as the app joins it: a user from Brazil whose profile holds the payer's
 * data (names, e-mail, CPF) is offered Pix on the top-up screen; the amount opens the Pix processing sheet, which
 * creates the Pix payment and polls it until the payer's bank (here the test) pays it.
 */
@RunWith(RobolectricTestRunner::class)
class PixTopUpTest {

    private val phone = "+5511987654321"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aPaidPixPaymentTopsTheWalletUp() {
        val account = GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Souza"; email = "ana@example.com"; cpf = "52998224725" }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val processing = modelOf<PixProcessingViewModel>(topUp(activity, PaymentMethod.PIX, 400))
        val invoice = GatewayStubServer.state.invoices.values.single()
        until("the Pix link", { processing.uiState.value }, step) { processing.uiState.value.pixPayment?.paymentInternalId == invoice.id }
        assertEquals(400, invoice.amount)

        GatewayStubServer.state.settleInvoice(invoice.id)
        until("the paid status", { processing.uiState.value }, step) { processing.uiState.value.pixPayment?.paymentStatus == PixPaymentStatus.FULFILLED }
        assertEquals(400.0, account.bonuses, 0.0)
        until("the report", step = step) { account.paymentReports.isNotEmpty() }
        assertTrue(account.paymentReports.single().contains("\"isSuccess\":true"))
    }
}
