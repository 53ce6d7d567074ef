/*
 * Drives the wallet through the app's WalletRouter under Robolectric and checks that a Pix payment
 * left unpaid appears as the wallet's first payment. The first test builds the payment through the
 * real top-up flow: wallet, then top-up screen, then Pix processing, then back to the wallet. The
 * second test puts the invoice straight into the stub server before the wallet opens. Both wait
 * with the shared `step`, which moves the paused main clock on so that frames and polls advance.
 */
package wallet

import android.widget.FrameLayout
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import configuration.api.FlagrSettings
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingFragment
import ru.altavan.feature_wallet.impl.presentation.pix_processing.PixProcessingViewModel
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishContainerFragment
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenAction
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenContainerFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletViewModel
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.Invoice
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: the wallet lists the user's open Pix payments: a user from Brazil starts a Pix top-up from the wallet and comes
 * back to it before paying; the wallet shows the payment (pix/get-last-payments) with the time left to pay it.
 */
@RunWith(RobolectricTestRunner::class)
class PixLastPaymentsTest {

    /**
     * The rule below signs in with this number; the account filled in on the stub server is the
     * one looked up by it.
     */
    private val phone = "+5511987650011"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun anOpenPixPaymentShowsInTheWalletWithItsTimeLeft() {
        // `offers(PIX)` holds only once the profile has a non-blank CPF, so without these fields
        // the wait on Pix being offered would never end.
        GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Souza"; email = "ana@example.com"; cpf = "52998224725" }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Frames are paused so that the screens' endless animations only advance as each wait's
        // step moves the clock.
        ShadowChoreographer.setPaused(true)
        // Uses the same container id as `openTopUp`, so the router's screens have a view to attach
        // to.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        GlobalContext.get().get<WalletRouter>().showWalletScreen(fragments)
        val screen = untilFound("the wallet", step = step) { fragments.fragments.filterIsInstance<WalletScreenContainerFragment>().firstOrNull { it.isResumed } }
        val wallet = screen.getViewModel<WalletViewModel>()
        // The replenish click is only sent after the wallet's state lists PIX, meaning the wallet
        // has loaded what it offers.
        until("the wallet's methods", { wallet.uiState.value }, step) { PaymentMethod.PIX in wallet.uiState.value.paymentMethods }

        wallet.handleEvent(WalletScreenAction.OnReplenishButtonClick)
        val topUp = untilFound("the top-up", step = step) { fragments.fragments.filterIsInstance<ReplenishContainerFragment>().firstOrNull { it.isResumed } }
            .getViewModel<ReplenishmentViewModel>()
        until("Pix offered", { topUp.uiState.value }, step) { topUp.uiState.value.offers(PaymentMethod.PIX) }
        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("400")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)
        // The processing fragment is taken as soon as it exists, and `modelOf` retries until the
        // fragment has made its model.
        val processing = modelOf<PixProcessingViewModel>(untilFound("the Pix processing", step = step) { fragments.fragments.filterIsInstance<PixProcessingFragment>().firstOrNull() })
        // `singleOrNull` waits for exactly one invoice on the stub server: the one the processing
        // screen created for the 400 top-up.
        val invoice = untilFound("the Pix payment", { processing.uiState.value }, step) { GatewayStubServer.state.invoices.values.singleOrNull() }

        // Back to the wallet, as the processing screens return there.
        fragments.popBackStack(WalletScreenContainerFragment.backStackName(), 0)
        until("the open payment", { wallet.uiState.value.firstPayment }, step) {
            // The payment must match that invoice by id, keep its amount of 400 and show a
            // non-empty timer, meaning time left to pay.
            wallet.uiState.value.firstPayment?.run { paymentInternalId == invoice.id && amount == 400 && pixTimerText.isNotEmpty() } == true
        }
    }

    /** A Pix payment left open earlier shows on the wallet's first opening, not only on a return to it. */
    @Test
    fun anOpenPixPaymentShowsWhenTheWalletFirstOpens() {
        val account = GatewayStubServer.state.account(phone)
        // The invoice is stored before the wallet opens, so it exists on the wallet's first load,
        // and no payer data or top-up is needed.
        val invoice = Invoice(GatewayStubServer.state.newId(), "Pix", account, 400).also { GatewayStubServer.state.invoices[it.id] = it }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ShadowChoreographer.setPaused(true)
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        GlobalContext.get().get<WalletRouter>().showWalletScreen(fragments)
        val wallet = untilFound("the wallet", step = step) { fragments.fragments.filterIsInstance<WalletScreenContainerFragment>().firstOrNull { it.isResumed } }
            .getViewModel<WalletViewModel>()
        // Only the id is checked here, because the amount and timer are covered by the test above.
        until("the open payment", { wallet.uiState.value.firstPayment }, step) { wallet.uiState.value.firstPayment?.paymentInternalId == invoice.id }
    }
}
