/*
 * Pays a debt in one Robolectric test by showing the pay screen from the Koin-provided launcher in
 * a bare activity, then reading and steering its ViewState model directly instead of tapping
 * views. Each wait polls until the status leaves Processing. Each check compares the model's
 * status with the gateway account's debt and operations. Order matters: the first attempt has to
 * fail before the card is bound, and only the retry after binding can pay.
 */
package ru.altavan.feature_pay.impl

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.payment3.PaymentLauncher
import configuration.api.FlagrSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import payviewmodel.ViewState
import ru.altavan.feature_pay.api.PayType
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: paying a debt off on the pay screen, as the debts sheet opens it (the app's PaymentLauncher). Without a card
 * the screen says why and the debt stays; once a card is bound, the screen's retry charges the debt to it on the
 * stand-in gateway.
 */
@RunWith(RobolectricTestRunner::class)
class PayScreenTest {

    private val phone = "+79005553302"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun withoutACardTheScreenSaysWhyAndItsRetryPaysWithTheBoundCard() {
        // The account object is kept and read again after each attempt, so the asserts see the
        // gateway's current debt of 120.0.
        val account = GatewayStubServer.state.account(phone).apply { debt = 120.0 }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        GlobalContext.get().get<PaymentLauncher>().show(fragments, PayType.Debt.instance)
        // singleOrNull keeps the wait going while no PayContainerFragment, or more than one, is
        // attached.
        val screen = untilFound("the pay screen", { fragments.fragments }) { fragments.fragments.filterIsInstance<PayContainerFragment>().singleOrNull() }
        // The factory defines no create of its own, so this can only return the ViewState the
        // screen already holds in its store; it cannot build a new one.
        val model = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[ViewState::class.java]

        // The first status after Processing must be the refusal with its text, and the 120.0 debt
        // must still be owed.
        until("the refusal", { model.status.value }) { model.status.value != ViewState.Status.Processing }
        assertEquals(ViewState.Status.Failed("No card to pay with"), model.status.value)
        assertEquals(120.0, account.debt, 0.0)

        // The card is bound through the user's API call, not through the screen, so the screen's
        // retry is what picks up the new card.
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet"}""")
        model.retry()
        until("the payment", { model.status.value }) { model.status.value != ViewState.Status.Processing }
        assertEquals(ViewState.Status.Paid, model.status.value)
        assertEquals(0.0, account.debt, 0.0)
        // Exactly one Debt operation of 120.0 is logged, so the refused attempt recorded no
        // charge.
        assertEquals(listOf(120.0), account.operations.filter { it.name == "Debt" }.map { it.fiat })
    }
}
