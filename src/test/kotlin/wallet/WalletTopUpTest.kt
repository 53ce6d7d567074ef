package wallet

import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import cashbackmodel.MtsDrareLixScreenViewModel
import cashbackmodel.MtsDrareLixStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Refusals of the wallet's top-up, as the app joins it: on the top-up screen (the app's WalletRouter) an amount below
 * the cheapest of the server's packets is refused and asks the server for nothing, while that packet's amount goes
 * through; a payment from the MTS cashback that MTS refuses (the cashback does not cover it) shows the processing
 * screen's failure.
 */
@RunWith(RobolectricTestRunner::class)
class WalletTopUpTest {

    private val phone = "+97688005566"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun anAmountBelowTheCheapestPacketIsRefusedAndThatPacketsAmountGoesThrough() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (screen, topUp) = openTopUp(activity)
        until("QPay offered", { topUp.uiState.value }, step) { topUp.uiState.value.offers(PaymentMethod.QPAY) }

        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("150")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)
        assertEquals("300", topUp.uiState.value.minimalValueString)
        assertTrue(topUp.uiState.value.isSmallValue)

        // The cheapest packet's amount goes through: its invoice is the only one the server has.
        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("300")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)
        untilFound("the processing screen", step = step) { activity.supportFragmentManager.findFragmentById(screen.id)?.takeIf { it !== screen } }
        assertEquals(listOf(300), GatewayStubServer.state.invoices.values.map { it.amount })
    }

    @Test
    fun aCashbackPaymentMtsRefusesShowsTheFailure() {
        val processing = GlobalContext.get().get<MtsDrareLixScreenViewModel> { parametersOf(300) }
        until("the payment's answer", { processing.uiState.value }) { processing.uiState.value.status != MtsDrareLixStatus.IN_PROGRESS }
        assertEquals(MtsDrareLixStatus.FAILED, processing.uiState.value.status)
        assertEquals(0.0, GatewayStubServer.state.account(phone).bonuses, 0.0)
    }
}
