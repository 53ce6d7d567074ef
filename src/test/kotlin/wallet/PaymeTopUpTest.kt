package wallet

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payme.processing.ProcessingStatus
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.ElriVoContainerFragment
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.PaymeWalletProcessingViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Job: topping the wallet up with Payme, as the app joins it: the top-up screen opened by the app's WalletRouter
 * offers Payme to a user from Uzbekistan, the amount opens Payme's invoice and the ElriVo processing screen, which
 * waits until Payme settles the invoice (here the test, as Payme would); a paid invoice tops the balance up.
 */
@RunWith(RobolectricTestRunner::class)
class PaymeTopUpTest {

    private val phone = "+998901234567"

    @get:Rule
    val signedIn = SignedIn(phone)

    private val account get() = GatewayStubServer.state.account(phone)

    @Test
    fun aPaidInvoiceTopsTheWalletUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val processing = (topUp(activity, PaymentMethod.PAYME, 500) as ElriVoContainerFragment).getViewModel<PaymeWalletProcessingViewModel>()
        val invoice = GatewayStubServer.state.invoices.values.single()
        assertEquals(500, invoice.amount)
        until("the first status check", step = step) { processing.uiState.value.payload["orderId"] == invoice.id }
        repeat(25) { until(step = step) { true } }
        assertEquals(ProcessingStatus.IN_PROGRESS, processing.uiState.value.processingStatus)
        assertEquals(0.0, account.bonuses, 0.0)

        GatewayStubServer.state.settleInvoice(invoice.id)
        // Polls falling due while a status request is still out wait for it: the payment is reported once.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)) }
        until("the paid status", { processing.uiState.value }, step) { processing.uiState.value.processingStatus == ProcessingStatus.SUCCESS }
        assertEquals(500.0, account.bonuses, 0.0)
        until("the report", step = step) { account.paymentReports.isNotEmpty() }
        repeat(25) { until(step = step) { true } }
        assertTrue(account.paymentReports.single().contains("\"isSuccess\":true"))
    }

    @Test
    fun aFailedInvoiceEndsInFailureWithoutATopUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val processing = (topUp(activity, PaymentMethod.PAYME, 300) as ElriVoContainerFragment).getViewModel<PaymeWalletProcessingViewModel>()
        GatewayStubServer.state.settleInvoice(GatewayStubServer.state.invoices.keys.single(), paid = false)
        until("the failed status", { processing.uiState.value }, step) { processing.uiState.value.processingStatus == ProcessingStatus.FAIL }
        assertEquals(0.0, account.bonuses, 0.0)
    }
}
