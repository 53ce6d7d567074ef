package wallet

import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import replenish.ReplenishProcessingStatus
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.ReplenishProcessingContainerFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.WalletProcessingViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import websocket.WebsocketInteractor

/**
 * Job: topping the wallet up by SBP (and Kaspi, the same path), as the app joins it: a user from Russia is offered
 * SBP on the top-up screen; the amount asks Yookassa for the bank's page (topup_by_aps), the processing screen opens
 * it and waits on the app's socket; the bank (here the test) settles the payment, the server confirms it there.
 */
@RunWith(RobolectricTestRunner::class)
class SbpTopUpTest {

    private val phone = "+79005553311"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aPaymentConfirmedOnTheSocketTopsTheWalletUp() {
        val account = GatewayStubServer.state.account(phone)
        // The main screen keeps the app's socket open while the user is signed in.
        CoroutineScope(Dispatchers.IO).launch { GlobalContext.get().get<WebsocketInteractor>().connect() }
        until("the socket") { account.sockets.isNotEmpty() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val screen = topUp(activity, PaymentMethod.SBP, 700) as ReplenishProcessingContainerFragment
        val processing = screen.getViewModel<WalletProcessingViewModel>()
        val invoice = GatewayStubServer.state.invoices.values.single()
        until("the bank's page", step = step) { shadowOf(activity).nextStartedActivity?.data?.lastPathSegment == invoice.id }
        assertEquals(ReplenishProcessingStatus.APS_IN_PROGRESS, processing.uiState.value.processingStatus)

        GatewayStubServer.state.settleInvoice(invoice.id)
        until("the confirmed status", { processing.uiState.value }, step) { processing.uiState.value.processingStatus == ReplenishProcessingStatus.SUCCESS }
        assertEquals(700.0, account.bonuses, 0.0)
        until("the report", step = step) { account.paymentReports.isNotEmpty() }
        assertTrue(account.paymentReports.single().contains("\"isSuccess\":true"))
    }
}
