package subscription.cancel

import java.time.Duration
import app.pricing.SubscriptionRepository2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import subscription.cancel.state.CancelSubscriptionAction
import subscription.cancel.state.CancelSubscriptionFlowState.CancelFlowScreen
import subscription.cancel.state.SubscriptionRetentionViewModel
import testsupport.SignedIn
import testsupport.until

/**
 * Cancelling a subscription through the retention flow (SubscriptionRetentionViewModel as App's
 * Koin graph builds it, on the app's subscriptions interactor) against the stand-in gateway: the first hold
 * screen offers the server's reasons, and cancelling with a reason ends the subscription there; a cancel the
 * server refuses returns to the reasons.
 */
@RunWith(RobolectricTestRunner::class)
class CancelSubscriptionFlowTest {

    private val user get() = signedIn.user

    @get:Rule
    val signedIn = SignedIn("+79005552277")

    @Test
    fun cancellingWithAReasonEndsTheSubscription() {
        // The purchase is the test's own: a card, then the plan bought on the stand-in.
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-plus"}""")
        val koin = GlobalContext.get()
        val subscriptions = koin.get<SubscriptionRepository2>()
        val bought = runBlocking { subscriptions.getUserSubscriptions(true) }
        val id = (bought as app.result2.Result2.Success).data.single().id!!

        val flow = koin.get<SubscriptionRetentionViewModel> { parametersOf(id) }
        // What the screen sends when it is created.
        flow.onEvent(CancelSubscriptionAction.OnNextClicked)
        flow.onEvent(CancelSubscriptionAction.ReturnToPreviousScreen)
        until("the first hold screen", step = Duration.ofMillis(20)) { flow.uiState.value.screenState == CancelFlowScreen.FirstHoldScreen && flow.uiState.value.subscriptionId == id }
        assertEquals(setOf("expensive", "rarely", "other"), flow.uiState.value.reasons.map { it.id }.toSet())

        flow.onEvent(CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.SubscriptionCancelReasonsScreen))
        flow.onEvent(CancelSubscriptionAction.ReasonSelected("expensive"))
        until("the reason", step = Duration.ofMillis(20)) { flow.uiState.value.selectedReasonsIds == listOf("expensive") }
        flow.onEvent(CancelSubscriptionAction.CancelSubscriptionClicked)
        until("the cancelled screen", step = Duration.ofMillis(20)) { flow.uiState.value.screenState == CancelFlowScreen.SubscriptionCancelledScreen }

        assertTrue(user.call("GET", "api/v1/subscriptions/my").body().contains("Cancelled"))
    }

    @Test
    fun aRefusedCancelReturnsToTheReasons() {
        val flow = GlobalContext.get().get<SubscriptionRetentionViewModel> { parametersOf("none") }
        flow.onEvent(CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.SubscriptionCancelReasonsScreen))
        flow.onEvent(CancelSubscriptionAction.ReasonSelected("expensive"))
        until("the reason", step = Duration.ofMillis(20)) { flow.uiState.value.screenState == CancelFlowScreen.SubscriptionCancelReasonsScreen && flow.uiState.value.selectedReasonsIds == listOf("expensive") }
        flow.onEvent(CancelSubscriptionAction.CancelSubscriptionClicked)
        assertEquals(CancelFlowScreen.LoadingScreen, flow.uiState.value.screenState)
        until("the reasons", step = Duration.ofMillis(20)) { flow.uiState.value.screenState == CancelFlowScreen.SubscriptionCancelReasonsScreen }
    }
}
