package wallet

import android.widget.FrameLayout
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import payme.processing.ProcessingStatus
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.ElriVoContainerFragment
import ru.altavan.feature_wallet.impl.presentation.payme_wallet_processing.PaymeWalletProcessingViewModel
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishContainerFragment
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound
import wallet.WalletRouter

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

    private val step = Duration.ofMillis(500)

    /** The top-up screen from the app's route, Payme's invoice for [amount]: the processing screen's model. */
    private fun payWithPayme(activity: FragmentActivity, amount: Int): PaymeWalletProcessingViewModel {
        // The top-up screen runs endless animations: frames wait for the clock, which each wait's step moves on.
        ShadowChoreographer.setPaused(true)
        val container = GlobalContext.get().get<FlagrSettings>().percentage
        activity.setContentView(FrameLayout(activity).apply { id = container })
        val fragments = activity.supportFragmentManager
        GlobalContext.get().get<WalletRouter>().showReplenish(fragments)
        val topUp = untilFound("the top-up screen", step = step) { fragments.findFragmentById(container) as? ReplenishContainerFragment }
            .getViewModel<ReplenishmentViewModel>()
        until("Payme offered", { topUp.uiState.value }, step) { topUp.uiState.value.selectedAps == PaymentMethod.PAYME && topUp.uiState.value.minimalValue != null }
        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("$amount")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)
        return untilFound("the Payme processing screen", step = step) { fragments.findFragmentById(container) as? ElriVoContainerFragment }
            .getViewModel()
    }

    @Test
    fun aPaidInvoiceTopsTheWalletUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val processing = payWithPayme(activity, 500)
        val invoice = GatewayStubServer.state.invoices.values.single()
        assertEquals(500, invoice.amount)
        until("the first status check", step = step) { processing.uiState.value.payload["orderId"] == invoice.id }
        repeat(25) { until(step = step) { true } }
        assertEquals(ProcessingStatus.IN_PROGRESS, processing.uiState.value.processingStatus)
        assertEquals(0.0, account.bonuses, 0.0)

        GatewayStubServer.state.settleInvoice(invoice.id)
        until("the paid status", { processing.uiState.value }, step) { processing.uiState.value.processingStatus == ProcessingStatus.SUCCESS }
        assertEquals(500.0, account.bonuses, 0.0)
        until("the report", step = step) { account.paymentReports.isNotEmpty() }
        assertTrue(account.paymentReports.single().contains("\"isSuccess\":true"))
    }

    @Test
    fun aFailedInvoiceEndsInFailureWithoutATopUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val processing = payWithPayme(activity, 300)
        GatewayStubServer.state.settleInvoice(GatewayStubServer.state.invoices.keys.single(), paid = false)
        until("the failed status", { processing.uiState.value }, step) { processing.uiState.value.processingStatus == ProcessingStatus.FAIL }
        assertEquals(0.0, account.bonuses, 0.0)
    }
}
