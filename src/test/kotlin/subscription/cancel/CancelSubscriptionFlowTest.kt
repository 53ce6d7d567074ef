package subscription.cancel

import android.os.Looper
import java.time.Duration
import app.auth2.SessionManager
import app.pricing.SubscriptionRepository2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import subscription.cancel.state.CancelSubscriptionAction
import subscription.cancel.state.CancelSubscriptionFlowState.CancelFlowScreen
import subscription.cancel.state.SubscriptionRetentionViewModel

/**
 * Cancelling a subscription through the retention flow (SubscriptionRetentionViewModel as App's
 * Koin graph builds it, on the app's subscriptions interactor) against the stand-in gateway: the first hold
 * screen offers the server's reasons, and cancelling with a reason ends the subscription there.
 */
@RunWith(RobolectricTestRunner::class)
class CancelSubscriptionFlowTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error unless a handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    private lateinit var user: StubUser

    @Before
    fun signIn() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        user = StubUser(GatewayStubServer.start(), "+79005552277")
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<SessionManager>().saveTokens(user.token, user.token) }
        until("the session") { saved.isCompleted }
    }

    @After
    fun stop() = GatewayStubServer.stop()

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // The flow shows the cancelled screen a moment after the server's answer: let the main clock run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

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
        until("the first hold screen") { flow.uiState.value.screenState == CancelFlowScreen.FirstHoldScreen && flow.uiState.value.subscriptionId == id }
        assertEquals(setOf("expensive", "rarely", "other"), flow.uiState.value.reasons.map { it.id }.toSet())

        flow.onEvent(CancelSubscriptionAction.ChangeScreenState(CancelFlowScreen.SubscriptionCancelReasonsScreen))
        flow.onEvent(CancelSubscriptionAction.ReasonSelected("expensive"))
        until("the reason") { flow.uiState.value.selectedReasonsIds == listOf("expensive") }
        flow.onEvent(CancelSubscriptionAction.CancelSubscriptionClicked)
        until("the cancelled screen") { flow.uiState.value.screenState == CancelFlowScreen.SubscriptionCancelledScreen }

        assertTrue(user.call("GET", "api/v1/subscriptions/my").body().contains("Cancelled"))
    }
}
