package ru.altavan.feature_webview_bepaid.impl

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.fragment.app.FragmentActivity
import app.cards.CardsRepository
import app.result2.Result2
import bepaid.webview.WebViewBePaidViewModel
import config.ConfigsUpdater
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_card_select.impl.presentation.CardSelectBottomSheet
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.stubserver.Card
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.tagged
import testsupport.until
import testsupport.untilFound
import wallet.modelOf
import wallet.openTopUp
import wallet.step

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
        GatewayStubServer.state.flags["preferred_acquiring"] = mapOf("acquiring" to "BePaid", "useWebView" to false)
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs(phone) }
        val account = GatewayStubServer.state.account(phone)
        val now = System.currentTimeMillis()
        account.cards += Card("bound-before", "ANA", "411111******1111", "Visa", now + 86_400_000L * 365, now).apply { isDefault = true }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (_, topUp) = openTopUp(activity)
        until("the user's card", { topUp.uiState.value }, step) { topUp.uiState.value.defaultCard !is CardViewData.NoCardViewData }
        topUp.onEvent(ReplenishmentEvent.OnSelectReplenishMethod)
        val sheet = untilFound("the method choice", step = step) {
            activity.supportFragmentManager.fragments.filterIsInstance<CardSelectBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        untilFound("the add row", step = step) { tagged(sheet.requireView(), "CardSelectAddNewCardButton") }
            .config[SemanticsActions.OnClick].action!!.invoke()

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
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("${shadowOf(web).lastLoadedUrl}/success")))
        until("the screen closed", step = step) { activity.supportFragmentManager.fragments.none { it is WebViewBePaidFragment } }
        assertTrue(account.paymentReports.single().contains("\"isSuccess\":true"))
        val cards = runBlocking { GlobalContext.get().get<CardsRepository>().getCards(false) } as Result2.Success
        assertEquals(account.cards.map { it.id }, cards.data.map { it.id })
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
