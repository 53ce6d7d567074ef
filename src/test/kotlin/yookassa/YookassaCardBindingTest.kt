package yookassa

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
 * Job: binding a card on Yookassa's page, as the app joins it: for a user whose acquirer is Yookassa, the card choice's
 * add row asks the gateway for the binding's page (yookassa/addcard/webview) and opens YookassaContainerFragment at it;
 * once the bank has bound the card and the page goes back to the app's return address, the result is reported, the
 * screen closes and the app lists the card.
 */
@RunWith(RobolectricTestRunner::class)
class YookassaCardBindingTest {

    private val phone = "+79161234570"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aCardBoundOnYookassasPageIsListed() {
        val activity = tapAddCard(phone, "Yookassa")
        val account = GatewayStubServer.state.account(phone)
        val screen = opened(activity, "YookassaContainerFragment")
        val web = untilFound("the page loaded", step = step) {
            webViews(screen.requireView()).firstOrNull { shadowOf(it).lastLoadedUrl?.isNotEmpty() == true }
        }
        val binding = GatewayStubServer.state.invoices.values.single()
        assertEquals("${GatewayStubServer.baseUrl}/provider/yookassa/${binding.id}", shadowOf(web).lastLoadedUrl)

        GatewayStubServer.state.settleInvoice(binding.id)
        // The page goes back to the return address that the app watches for.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, navigation("https://payments.example/yookassa/addcard")))
        until("the screen closed", step = step) { activity.supportFragmentManager.fragments.none { it === screen } }
        until("the result reported", step = step) { account.paymentReports.any { it.contains("\"isSuccess\":true") } }
        val cards = runBlocking { GlobalContext.get().get<CardsRepository>().getCards(false) } as Result2.Success
        assertEquals(account.cards.map { it.id }, cards.data.map { it.id })
        assertEquals("Yookassa", account.cards.last().acquiring)
    }
}
