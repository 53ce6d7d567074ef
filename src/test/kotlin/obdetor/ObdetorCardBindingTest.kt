package obdetor

import app.cards.CardsRepository
import app.result2.Result2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.navigation
import testsupport.until
import testsupport.untilFound
import testsupport.webViews
import wallet.opened
import wallet.step
import wallet.tapAddCard

/**
 * Job: binding a card on Ecommpay's page (Obdetor), as the app joins it: for a user whose acquirer is Ecommpay, the card
 * choice's add row opens ObdetorContainerFragment, which asks the gateway for the payment's page (ecommpay/webview),
 * posts the payment to it and shows the page's card form; once the bank has bound the card and the page goes on to the
 * success link, the result is reported, the screen closes and the app lists the card.
 */
@RunWith(RobolectricTestRunner::class)
class ObdetorCardBindingTest {

    private val phone = "+79161234569"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aCardBoundOnEcommpaysPageIsListed() {
        val activity = tapAddCard(phone, "Ecommpay")
        val account = GatewayStubServer.state.account(phone)
        val screen = opened(activity, "ObdetorContainerFragment")
        val web = untilFound("the page's form", step = step) {
            webViews(screen.requireView()).firstOrNull { shadowOf(it).lastLoadDataWithBaseURL != null }
        }
        val binding = GatewayStubServer.state.invoices.values.single()
        val form = shadowOf(web).lastLoadDataWithBaseURL
        assertEquals("${GatewayStubServer.baseUrl}/api/v1/ecommpay/page/${binding.id}", form.baseUrl)
        assertTrue(form.data.contains("<form"))

        GatewayStubServer.state.settleInvoice(binding.id)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, navigation("${form.baseUrl}/success")))
        until("the screen closed", step = step) { activity.supportFragmentManager.fragments.none { it === screen } }
        until("the result reported", step = step) { account.paymentReports.any { it.contains("\"isSuccess\":true") } }
        val cards = runBlocking { GlobalContext.get().get<CardsRepository>().getCards(false) } as Result2.Success
        assertEquals(account.cards.map { it.id }, cards.data.map { it.id })
        assertEquals("Ecommpay", account.cards.last().acquiring)
    }
}
