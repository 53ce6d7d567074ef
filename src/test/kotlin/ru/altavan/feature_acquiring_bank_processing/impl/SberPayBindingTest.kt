package ru.altavan.feature_acquiring_bank_processing.impl

import android.content.pm.PackageInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paymentapps.PaymentAppPackages
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.tagged
import testsupport.until
import testsupport.untilFound
import wallet.opened
import wallet.step
import wallet.tapAddCard
import websocket.WebsocketInteractor

/**
 * Job: binding a card through a bank's app and waiting for the bank's processing, as the app joins it: with method
 * choice on and Sber's app on the phone, MelvoTor's SberPay row asks Yookassa for the bank's page
 * (yookassa/addcard/webview, cardPayType sberbank), opens it and shows AcquiringBankProcessingFragment, which waits on
 * the app's socket; once the bank (here the test) has bound the card, the server says so there, and the screen reports
 * the binding as done.
 */
@RunWith(RobolectricTestRunner::class)
class SberPayBindingTest {

    private val phone = "+79161234581"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aCardTheBankBindsIsReportedOnceTheServerConfirmsIt() {
        GatewayStubServer.state.flags["selecting_payment_method"] = mapOf("selectingPaymentMethodsEnabled" to true)
        GatewayStubServer.state.flags["aps_settings"] = mapOf("non_recurring_aps" to listOf("sberbank"))
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = context.getString(PaymentAppPackages.SBER) })
        val account = GatewayStubServer.state.account(phone)
        CoroutineScope(Dispatchers.IO).launch { GlobalContext.get().get<WebsocketInteractor>().connect() }
        until("the socket") { account.sockets.isNotEmpty() }

        val activity = tapAddCard(phone, "Yookassa")
        val choice = opened(activity, "MelvoTorFragment")
        clickable(untilFound("the SberPay row", step = step) { tagged(choice.requireView(), "MelvoTorArrowIcon0") })
            .config[SemanticsActions.OnClick].action!!.invoke()

        opened(activity, "AcquiringBankProcessingFragment")
        val binding = GatewayStubServer.state.invoices.values.single()
        until("the bank's page", step = step) { shadowOf(activity).nextStartedActivity?.data?.lastPathSegment == binding.id }

        GatewayStubServer.state.settleInvoice(binding.id)
        until("the report", step = step) { account.paymentReports.any { "\"isSuccess\":true" in it } }
        assertTrue(account.paymentReports.last().contains("sberbank"))
        assertEquals(1, account.cards.count { it.acquiring == "Yookassa" })
    }

    private fun clickable(node: SemanticsNode): SemanticsNode =
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
}
