package ru.altavan.feature_mts_pay_processing.impl

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.cards.CardsRepository
import app.payment.model4.MtsPayInitOptions
import app.payment.model4.PaymentResult
import app.payment.model4.ResultType
import app.result2.Result2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_mts_pay.entity.MtsPayBindingState
import ru.altavan.feature_mts_pay_processing.impl.presentation.MtsPayProcessingViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound
import wallet.modelOf
import wallet.opened
import wallet.step
import wallet.tapAddCard
import websocket.WebsocketInteractor

/**
 * Job: binding a card with MTS Pay, as the app joins it: for a user whose acquirer is MTS Pay, the card choice's add row
 * asks the gateway for an MTS Pay session (api/v1/mtspay/session) and starts the pay SDK with it (the SDK's own screens
 * are out of the build: its entry is the stand-in, and the test answers as the SDK's activity does on closing). Once the
 * SDK reports success the processing screen waits on the app's socket until MTS Pay's service (here the test) has bound
 * the card; the app then lists it and reports the binding. A session the SDK leaves (its default answer) binds nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MtsPayBindingTest {

    private val phone = "+79005557788"

    @get:Rule
    val signedIn = SignedIn(phone)

    /** The add row tapped; the intent the app started for the pay SDK, and the session it carries. */
    private fun startSdk(): Triple<FragmentActivity, Intent, String> {
        val activity = tapAddCard(phone, "MtsPay")
        val sdk = untilFound("the pay SDK started", step = step) { shadowOf(activity).nextStartedActivityForResult }.intent
        val session = GatewayStubServer.state.invoices.values.single { it.provider == "MtsPay" }
        @Suppress("DEPRECATION")
        assertEquals(session.id, (sdk.getSerializableExtra("payOptions") as MtsPayInitOptions).sessionOptions?.sessionId)
        return Triple(activity, sdk, session.id)
    }

    @Test
    fun aCardBoundAtMtsPayIsListedOnceTheServiceConfirmsIt() {
        val account = GatewayStubServer.state.account(phone)
        CoroutineScope(Dispatchers.IO).launch { GlobalContext.get().get<WebsocketInteractor>().connect() }
        until("the socket") { account.sockets.isNotEmpty() }
        val (activity, sdk, session) = startSdk()

        shadowOf(activity).receiveResult(sdk, 399, Intent().putExtra("paySdkResultMessage", PaymentResult(ResultType.PAY_SUCCESS)))
        val processing = modelOf<MtsPayProcessingViewModel>(opened(activity, "MtsPayProcessingContainerFragment"))
        assertEquals(MtsPayBindingState.Process, processing.uiState.value.bindingState)

        GatewayStubServer.state.settleInvoice(session)
        until("the bound card", { processing.uiState.value }, step) { processing.uiState.value.bindingState == MtsPayBindingState.Success }
        val card = account.cards.single { it.acquiring == "MtsPay" }
        assertEquals(card.id, processing.uiState.value.selectedCard?.id)
        until("the report", step = step) { account.paymentReports.isNotEmpty() }
        assertTrue(account.paymentReports.single().contains("\"isSuccess\":true"))
    }

    @Test
    fun aSessionTheSdkLeavesBindsNothing() {
        val (activity, sdk, session) = startSdk()
        shadowOf(activity).receiveResult(sdk, Activity.RESULT_CANCELED, null)
        val cards = runBlocking { GlobalContext.get().get<CardsRepository>().getCards(true) } as Result2.Success
        assertEquals(listOf("bound-before"), cards.data.map { it.id })
        assertNull(GatewayStubServer.state.invoices.getValue(session).paid)
        assertTrue(activity.supportFragmentManager.fragments.none { it.javaClass.simpleName == "MtsPayProcessingContainerFragment" })
    }
}
