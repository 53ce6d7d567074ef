package ru.altavan.feature_legal.impl.presentation

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.notifications.fragment.SheetFragmentLauncher
import configuration.api.FlagrSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.feature_webview.impl.presentation.WebViewContainerFragment
import ru.altavan.stubserver.GatewayStubServer

/**
 * Legal documents as a user reaches them: the side menu's legal row opens the legal sheet, which
 * shows the links the flag service gives (legal_urls) and opens a tapped one in the web view.
 */
@RunWith(RobolectricTestRunner::class)
class LegalSheetTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error unless a handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    private val accession = "https://legal.example/accession.pdf"

    @Before
    fun start() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        GatewayStubServer.start()
        GatewayStubServer.state.flags["legal_urls"] = mapOf("legal_screen_url" to accession, "auth_privacy_url" to "https://legal.example/privacy.pdf")
    }

    @After
    fun stop() = GatewayStubServer.stop()

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private inline fun <reified T> FragmentActivity.shown(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    @Test
    fun theMenusLegalRowOpensTheSheetWhoseLinkOpensInTheWebView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The single activity's fragment container, where the menu and the web view are placed.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })

        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        until("the menu") { activity.shown<MenuBottomSheet>() != null }
        activity.shown<MenuBottomSheet>()!!.getViewModel<MenuViewModel>().handleEvent(MenuEvent.UserRating)
        until("the legal sheet") { activity.shown<LegalBottomSheet>() != null }

        val legal = LegalBottomSheet::class.java.getDeclaredField("viewModel\$delegate").let { field ->
            field.isAccessible = true
            (field.get(activity.shown<LegalBottomSheet>()) as Lazy<*>).value as LegalViewModel
        }
        until("the links") { legal.container.stateFlow.value.accessionLink.isNotEmpty() }
        assertEquals("https://legal.example/privacy.pdf", legal.container.stateFlow.value.privacyLink)

        legal.handleEvent(LegalSheetEvent.LoadRequested)
        until("the web view") { activity.shown<WebViewContainerFragment>() != null }
        assertEquals(accession, activity.shown<WebViewContainerFragment>()!!.requireArguments().getString("KEY_URL"))
    }
}
