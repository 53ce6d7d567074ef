/*
 * Before each test this sets the legal_urls flag, loads the configs and reports location as
 * granted and on. The test then walks from the menu to the legal sheet to the web page through the
 * app's launcher and view models. Fragments are looked up by type, taking the last one added. View
 * models are read through their lazy delegate fields, and every wait lists the current fragments
 * if it times out.
 */
package ru.altavan.feature_legal.impl.presentation

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.notifications.fragment.SheetFragmentLauncher
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.feature_webview.impl.presentation.WebViewContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn

/**
 * Legal documents as a user reaches them from App's Koin graph: the side menu's legal row opens
 * the legal sheet in the screen container, and a tapped link's web page takes its place there.
 */
@RunWith(RobolectricTestRunner::class)
class LegalSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005551188")

    @Before
    fun start() {
        // The flag service gives the documents' pages; the app fetches its flags as its splash does.
        GatewayStubServer.state.flags["legal_urls"] = mapOf("legal_screen_url" to "https://legal.example/accession.html")
        runBlocking {
            GlobalContext.get().get<ConfigsUpdater>().updateConfigs()
            // Location granted and on, as the main screen reports it; the menu closes itself otherwise.
            GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true)
        }
    }

    /**
     * Wraps testsupport.until so that a timeout message lists the activity's fragments at that
     * moment.
     */
    private fun FragmentActivity.until(what: String, done: () -> Boolean) =
        testsupport.until(what, { "among ${supportFragmentManager.fragments}" }, done = done)

    /**
     * lastOrNull picks the most recently added fragment of the type, or null when none is present.
     */
    private inline fun <reified T> FragmentActivity.shown(): T? = supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull()

    /**
     * Reads the backing field named name plus $delegate declared on type, which defaults to the
     * receiver's own class, and returns the lazy's value cast to T without a type check.
     */
    private fun <T> Any.delegate(name: String, type: Class<*> = javaClass): T =
        (type.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    @Test
    fun theMenusLegalRowOpensTheSheetWhoseLinkOpensInTheWebView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })

        // showSheet is how the launcher opens the side menu.
        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        activity.until("the menu") { activity.shown<MenuBottomSheet>()?.isResumed == true }
        // The test sends MenuEvent.UserRating, and the wait below requires the legal sheet to open
        // from it.
        activity.shown<MenuBottomSheet>()!!.delegate<MenuViewModel>("viewModel").handleEvent(MenuEvent.UserRating)
        activity.until("the legal sheet") { activity.shown<LegalBottomSheet>()?.isResumed == true }

        val legal = activity.shown<LegalBottomSheet>()!!.delegate<LegalViewModel>("viewModel")
        // The link stays empty until the configs reach the view model's state.
        activity.until("the links") { legal.container.stateFlow.value.accessionLink.isNotEmpty() }
        val link = legal.container.stateFlow.value.accessionLink
        // The URL was read before this event, so the later checks use the state as it was before
        // navigating.
        legal.handleEvent(LegalSheetEvent.LoadRequested)
        activity.until("the web page") { activity.shown<WebViewContainerFragment>()?.isResumed == true }
        assertEquals("https://legal.example/accession.html", link)
        // The web fragment must receive the same URL under its KEY_URL argument.
        assertEquals(link, activity.shown<WebViewContainerFragment>()!!.requireArguments().getString("KEY_URL"))
        // No legal sheet is left, so the web page replaced it rather than opening on top of it.
        assertEquals("the page takes the sheets' place", null, activity.shown<LegalBottomSheet>())
    }
}
