package ru.altavan.feature_webview_bepaid.impl

import app.cards.CardsRepository
import app.result2.Result2
import bepaid.webview.WebViewBePaidViewModel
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
import wallet.modelOf
import wallet.step
import wallet.tapAddCard

/**
 * Job: binding a card on bePaid's page, as the app joins it: for a user whose acquirer is bePaid, adding a card in the
 * card choice (from the wallet's top-up) opens bePaid's page (bepaid/addcard/webview); once the bank has bound the card
 * and the page goes on to the success address, the result is reported, the screen closes and the app lists the card.
 */
@RunWith(RobolectricTestRunner::class)
class BePaidCardBindingTest {

    private val phone = "+375291234567"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aCardBoundOnBePaidsPageIsListed() {
        val activity = tapAddCard(phone, "BePaid")
        val account = GatewayStubServer.state.account(phone)

        val screen = untilFound("bePaid's page", step = step) {
            activity.supportFragmentManager.fragments.filterIsInstance<WebViewBePaidFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val page = modelOf<WebViewBePaidViewModel>(screen)
        val web = untilFound("the page loaded", { page.uiState.value }, step) {
            webViews(screen.requireView()).firstOrNull { shadowOf(it).lastLoadedUrl?.isNotEmpty() == true }
        }
        val binding = GatewayStubServer.state.invoices.values.single()
        assertEquals("${GatewayStubServer.baseUrl}/provider/bepaid/${binding.id}", shadowOf(web).lastLoadedUrl)

        GatewayStubServer.state.settleInvoice(binding.id)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, navigation("${shadowOf(web).lastLoadedUrl}/success")))
        until("the screen closed", step = step) { activity.supportFragmentManager.fragments.none { it is WebViewBePaidFragment } }
        assertTrue(account.paymentReports.single().contains("\"isSuccess\":true"))
        val cards = runBlocking { GlobalContext.get().get<CardsRepository>().getCards(false) } as Result2.Success
        assertEquals(account.cards.map { it.id }, cards.data.map { it.id })
    }
}
