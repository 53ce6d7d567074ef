package webview.acquiring

import app.cards.CardsRepository
import app.result2.Result2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound
import testsupport.webViews
import wallet.opened
import wallet.step
import wallet.tapAddCard
import webview.acquiring.viewmodel.BindingEffect

/**
 * Job: binding a card on the acquirer's own page (flag preferred_acquiring with useWebView), as the app joins it: the
 * card choice's add row opens WebViewAcquiringFragment at the page that the acquiring settings name; once loaded, the
 * page is handed the acquirer's token, binds the card the payer entered with it and asks to leave; the app then
 * reloads the cards, closes the page and lists the card.
 */
@RunWith(RobolectricTestRunner::class)
class AcquiringPageBindingTest {

    private val phone = "+79161234567"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aCardBoundOnTheAcquirersPageIsListed() {
        val activity = tapAddCard(phone, "Ecommpay", useWebView = true)
        val screen = opened(activity, "WebViewAcquiringFragment")
        val web = untilFound("the page loaded", step = step) {
            webViews(screen.requireView()).firstOrNull { shadowOf(it).lastLoadedUrl?.isNotEmpty() == true }
        }
        assertEquals("${GatewayStubServer.baseUrl}/provider/acquiring/Ecommpay", shadowOf(web).lastLoadedUrl)

        // The page has loaded (the web view keeps it in its history): the app hands it the tokens; the page binds the
        // entered card with the acquirer's one.
        shadowOf(web).pushEntryToHistory(shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        val token = Regex("""setAcquiring\("(.+)"\);""").find(shadowOf(web).lastEvaluatedJavascript)!!.groupValues[1]
        val card = GatewayStubServer.state.bindCardOnPage(token)
        (shadowOf(web).getJavascriptInterface("Android") as BindingEffect).onBack()

        until("the page closed", step = step) { activity.supportFragmentManager.fragments.none { it === screen } }
        val cards = runBlocking { GlobalContext.get().get<CardsRepository>().getCards(false) } as Result2.Success
        assertEquals(listOf("bound-before", card.id), cards.data.map { it.id })
    }
}
