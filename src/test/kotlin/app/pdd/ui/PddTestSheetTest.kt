/*
 * The test writes a pddConfig flag into the gateway stub's state, reloads the flag repository from
 * it, and asks ConfigService to show the PDD test sheet on a fresh FragmentActivity. It then
 * drives the main looper until the sheet's WebView exists and checks the URL it loaded against the
 * flag's url. A handler records errors from the main thread, so a crash while the sheet builds
 * fails the test at once instead of after the wait. The server starts before each test and stops
 * after it.
 */
package app.pdd.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import config.ConfigService
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.feature_pdd.impl.presentation.view.PddTestBottomSheet
import ru.altavan.stubserver.GatewayStubServer

/**
 * The traffic-rules test from the vehicle sheet's menu (and the pdd deeplink): the app's own
 * ConfigService (di.ScannerModule) opens the test sheet, which shows the page the pddConfig flag
 * names, as the stand-in flag service serves it.
 */
@RunWith(RobolectricTestRunner::class)
class PddTestSheetTest {

    @Before
    fun startServer() {
        GatewayStubServer.start()
    }

    @After
    fun stopServer() = GatewayStubServer.stop()

    @Test
    fun opensTheTestPageThatTheFlagNames() {
        val uncaught = AtomicReference<Throwable>()
        // Only the first error from the main looper's thread is kept (compareAndSet from null);
        // the polling loop rethrows it.
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (thread == Looper.getMainLooper().thread) uncaught.compareAndSet(null, e)
        }
        val page = "https://rules.example/test"
        // The write is locked on the state object, so it cannot interleave with other code that
        // synchronizes on it.
        synchronized(GatewayStubServer.state) {
            GatewayStubServer.state.flags["pddConfig"] = mapOf("isEnabled" to true, "url" to page)
        }
        val koin = GlobalContext.get()
        // The repository must reload before the sheet is shown, or the sheet would read the flags
        // from before the write; the call is deprecated at error level, hence the suppression.
        @Suppress("DEPRECATION_ERROR")
        runBlocking { koin.get<FlagrConfigRepository>().updateConfigs(null, null) }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        koin.get<ConfigService>().showPddTest(activity.supportFragmentManager)

        var webView: WebView? = null
        // Polls for up to 60 s: each turn runs pending main-looper tasks, rethrows a recorded
        // crash, then searches the sheet's views, sleeping 20 ms between turns.
        val end = System.currentTimeMillis() + 60_000
        while (webView == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            uncaught.get()?.let { throw it }
            webView = activity.supportFragmentManager.fragments.filterIsInstance<PddTestBottomSheet>()
                .firstOrNull()?.view?.let(::findWebView)
            Thread.sleep(20)
        }
        // If no WebView appeared in time, the assertion compares the page with null and fails.
        assertEquals(page, webView?.let { shadowOf(it).lastLoadedUrl })
    }

    /**
     * Depth-first search in child order that returns the first WebView found, or null for any
     * other leaf view.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
