/*
 * Runs the decline path of bePaid card binding through the app's screens against
 * GatewayStubServer. The flow opens the card choice, waits for bePaid's page to load, and settles
 * the binding invoice as unpaid on the server. It then drives the page's WebViewClient to the fail
 * address by hand and checks three outcomes: the screen closes, a failed result is reported, and
 * the card list is unchanged.
 */
package ru.altavan.feature_webview_bepaid.impl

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
import wallet.step
import wallet.tapAddCard

/** A card that the bank declines on bePaid's page: the page goes on to the fail address; the binding is reported failed, no card is added. */
@RunWith(RobolectricTestRunner::class)
class BePaidDeclinedCardTest {

    private val phone = "+375291234568"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aDeclinedCardIsReportedAndNotListed() {
        // Opens the card choice for a user whose acquirer is "BePaid" and taps its add row.
        val activity = tapAddCard(phone, "BePaid")
        val account = GatewayStubServer.state.account(phone)
        // Waits until exactly one WebViewBePaidFragment is resumed; a second one or none keeps the
        // wait going.
        val screen = untilFound("bePaid's page", step = step) {
            activity.supportFragmentManager.fragments.filterIsInstance<WebViewBePaidFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        // The page counts as loaded once some WebView in the screen has a non-empty last loaded
        // URL.
        val web = untilFound("the page loaded", step = step) {
            webViews(screen.requireView()).firstOrNull { shadowOf(it).lastLoadedUrl?.isNotEmpty() == true }
        }
        // Opening the page creates exactly one invoice for the binding; single() fails if there
        // are none or more.
        val binding = GatewayStubServer.state.invoices.values.single()

        // paid = false makes the server record the binding as declined before the page reports it.
        GatewayStubServer.state.settleInvoice(binding.id, paid = false)
        // The WebView loads no real page, so the client is handed the fail address directly; true
        // means the app handled the navigation itself.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, navigation("${shadowOf(web).lastLoadedUrl}/fail")))
        until("the screen closed", step = step) { activity.supportFragmentManager.fragments.none { it is WebViewBePaidFragment } }
        // The report can arrive after the screen has closed, so it gets its own wait.
        until("the result reported", step = step) { account.paymentReports.isNotEmpty() }
        assertTrue(account.paymentReports.single().contains("\"isSuccess\":false"))
        val cards = runBlocking { GlobalContext.get().get<CardsRepository>().getCards(false) } as Result2.Success
        // Only "bound-before" is listed, so the declined card was not added.
        assertEquals(listOf("bound-before"), cards.data.map { it.id })
    }
}
