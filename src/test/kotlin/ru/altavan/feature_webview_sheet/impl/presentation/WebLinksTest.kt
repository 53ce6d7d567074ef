package ru.altavan.feature_webview_sheet.impl.presentation

import android.content.Intent
import android.net.Uri
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_webview.impl.presentation.WebViewContainerFragment
import testsupport.SignedIn
import testsupport.openRunningApp
import testsupport.untilFound
import testsupport.webViews

/**
 * Job: web pages and web sheets. A link reaching the running app (a tapped push, an app link) to `webview_sheet` opens
 * the web sheet over the main screen, which loads the link's page; one to `webview` opens the page in the web view.
 */
@RunWith(RobolectricTestRunner::class)
class WebLinksTest {

    @get:Rule
    val signedIn = SignedIn("+79005551733")

    @Test
    fun webLinksOpenTheirPageInTheWebSheetAndTheWebView() {
        val step = Duration.ofMillis(20)
        val controller = openRunningApp(step)
        val fragments = controller.get().supportFragmentManager

        val sheetPage = "https://pages.example/summer?src=push"
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("altavan://open/webview_sheet?url=${Uri.encode(sheetPage)}"))).resume()
        val sheet = untilFound("the web sheet", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<WebViewSheetFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val loaded = untilFound("the sheet's page", { fragments.fragments }, step) {
            sheet.view?.let(::webViews)?.firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl?.takeIf(String::isNotEmpty) }
        }
        assertEquals(sheetPage, loaded)
        fragments.beginTransaction().remove(sheet).commitNow()

        val page = "https://pages.example/rules"
        controller.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("altavan://open/webview?url=${Uri.encode(page)}&title=Rules"))).resume()
        val web = untilFound("the web view", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<WebViewContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        assertEquals(page, web.requireArguments().getString("KEY_URL"))
    }
}
