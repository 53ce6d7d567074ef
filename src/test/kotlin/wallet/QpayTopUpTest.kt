package wallet

import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import payment.qpay.QpayPaymentViewModel
import payment.qpay.QpayProcessingStatus
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Job: topping the wallet up with QPay, as the app joins it: a user from Mongolia is offered QPay on the top-up
 * screen; the amount makes a QPay invoice and opens the QPay processing screen, which waits for QPay to settle it
 * (here the test, as QPay would) and then shows the top-up done; the balance has grown by the amount.
 */
@RunWith(RobolectricTestRunner::class)
class QpayTopUpTest {

    private val phone = "+97688001122"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aPaidQpayInvoiceTopsTheWalletUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = topUp(activity, PaymentMethod.QPAY, 1000)
        assertEquals("QpayProcessingContainerFragment", screen.javaClass.simpleName)
        val processing = modelOf<QpayPaymentViewModel>(screen)
        val invoice = GatewayStubServer.state.invoices.values.single()
        until("the first status check", step = step) { processing.uiState.value.payload["invoiceId"] == invoice.id }
        repeat(25) { until(step = step) { true } }
        assertEquals(QpayProcessingStatus.IN_PROGRESS, processing.uiState.value.processingStatus)

        GatewayStubServer.state.settleInvoice(invoice.id)
        until("the paid status", { processing.uiState.value }, step) { processing.uiState.value.processingStatus == QpayProcessingStatus.SUCCESS }
        assertEquals(1000.0, GatewayStubServer.state.account(phone).bonuses, 0.0)
    }
}
