package wallet

import android.content.Intent
import android.content.pm.PackageInfo
import androidx.fragment.app.FragmentActivity
import app.cylalio.CylaLioProcessingState.ProcessingState
import app.cylalio.CylaLioViewModel
import app.subscription4.PaymentMethod
import app.wallet.ui2.ExternalLinks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound
import websocket.WebsocketInteractor

/**
 * Job: topping the wallet up with bePaid's CylaLio, as the app joins it: a user from Belarus is offered CylaLio on the
 * top-up screen; with the bank's app installed, the amount opens the CylaLio processing screen, whose charge (aps/withdrawal) opens the bank's page;
 * once the bank (here the test) has taken the payment, the server's withdrawal notification on the app's socket ends
 * the processing in success, which the app reports; the balance has grown by the amount.
 */
@RunWith(RobolectricTestRunner::class)
class CylaLioTopUpTest {

    private val phone = "+375291112233"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aPaidCylaLioChargeEndsTheProcessingInSuccess() {
        val account = GatewayStubServer.state.account(phone)
        // The main screen keeps the app's socket open while the user is signed in.
        CoroutineScope(Dispatchers.IO).launch { GlobalContext.get().get<WebsocketInteractor>().connect() }
        until("the socket") { account.sockets.isNotEmpty() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The payer has the bank's app, without which the top-up screen sends them to its store page.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = activity.getString(ExternalLinks.SLICK_PAY_PACKAGE) })

        val screen = topUp(activity, PaymentMethod.BEPAID_CYLALIO, 300)
        assertEquals("CylaLioProcessingContainerFragment", screen.javaClass.simpleName)
        val processing = modelOf<CylaLioViewModel>(screen)
        until("the charge", { processing.uiState.value }, step) { processing.uiState.value.processingState == ProcessingState.Processing }
        val invoice = GatewayStubServer.state.invoices.values.single()
        assertEquals("bepaid_cylalio" to 300, invoice.provider to invoice.amount)
        val page = untilFound("the bank's page", step = step) { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW to "${GatewayStubServer.baseUrl}/provider/bepaid_cylalio/${invoice.id}/success", page.action to page.dataString)

        GatewayStubServer.state.settleInvoice(invoice.id)
        until("the success", { processing.uiState.value }, step) { processing.uiState.value.processingState == ProcessingState.Success }
        assertEquals(300.0, account.bonuses, 0.0)
        until("the app's report", step = step) { account.paymentReports.isNotEmpty() }
        assertTrue(account.paymentReports.single(), account.paymentReports.single().contains("bepaid_cylalio"))
    }
}
