/*
 * Drives the support chat from the side menu to the loaded chat page against GatewayStubServer.
 * The test first turns on the `in_app_chat_config` flag, sets the chat URL and refreshes configs,
 * and only then builds the activity. It reaches the screens' view models through their private
 * Lazy fields and pushes events into them directly: the menu's event opens the help sheet, and the
 * help sheet's chat event opens the chat sheet. The loaded URL is then checked against the
 * configured one plus the app's `comment` JSON. Finally the script injected when the page finishes
 * is checked for the user's data.
 */
package ru.altavan.feature_webview_in_app_chat.impl.presentation

import android.net.Uri
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.notifications.fragment.SheetFragmentLauncher
import chat.viewmodel.ChatViewModel
import com.google.gson.JsonParser
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import gpspermission.GpsPermissionHandler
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
import ru.altavan.feature_help.impl.presentation.HelpBottomSheet
import ru.altavan.feature_help.impl.presentation.HelpEvent
import ru.altavan.feature_help.impl.presentation.HelpViewModel
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound
import testsupport.webViews

/**
 * Job: the in-app support chat. With `in_app_chat_config` on, the help sheet (from the side menu) offers the chat; its
 * row opens the chat sheet, which loads the chat page that the gateway's `profile/chat` names, with the app's data for
 * the support operator in its `comment` parameter; the loaded page gets the user's name and email, null where absent.
 */
@RunWith(RobolectricTestRunner::class)
class InAppChatTest {

    @get:Rule
    val signedIn = SignedIn("+79005551480")

    /**
     * Reads a private field holding a Lazy by reflection and returns its value, which creates the
     * object on first access. A field holding anything else throws ClassCastException. The cast to
     * T is unchecked, so a wrong T fails only where the caller uses the result.
     */
    private fun <T> Any.lazyField(name: String): T = (javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as Lazy<*>).value as T

    @Test
    fun theHelpSheetsChatRowOpensTheChatPageWithTheUsersData() {
        GatewayStubServer.state.flags["in_app_chat_config"] = mapOf("isEnabled" to true)
        GatewayStubServer.state.chatUrl = "https://chat.example/widget?team=support"
        // The configs must be refreshed after the flags are set, or the help sheet would not see
        // the chat as enabled.
        runBlocking {
            GlobalContext.get().get<ConfigsUpdater>().updateConfigs()
            // Reports the location provider as on and the permission as granted before any sheet
            // opens.
            GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Gives the activity a content frame whose id comes from FlagrSettings.percentage.
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(fragments)
        untilFound("the menu") { fragments.fragments.filterIsInstance<MenuBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
            .lazyField<MenuViewModel>("viewModel\$delegate").handleEvent(MenuEvent.SubscriptionStatus)
        val help = untilFound("the help sheet") { fragments.fragments.filterIsInstance<HelpBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
            .lazyField<HelpViewModel>("viewModelLazy")
        // The chat row appears only after the help model has read the enabled flag, so the test
        // waits for it before clicking.
        until("the chat row") { help.uiState.value.isRalneVikEnabled }
        help.handleEvent(HelpEvent.RalneVikClicked)

        val chat = untilFound("the chat sheet") { fragments.fragments.filterIsInstance<WebViewRalneVikFragment>().singleOrNull()?.takeIf { it.isResumed } }
        val page = untilFound("the chat page") { webViews(chat.requireView()).firstOrNull { !shadowOf(it).lastLoadedUrl.isNullOrEmpty() } }
        val url = Uri.parse(shadowOf(page).lastLoadedUrl)
        // Host plus path ignores the scheme and the query, which are checked separately.
        assertEquals("chat.example/widget", url.host + url.path)
        assertEquals("support", url.getQueryParameter("team"))
        // The `comment` parameter is a JSON object whose `src` is "client".
        assertEquals("client", JsonParser.parseString(url.getQueryParameter("comment")).asJsonObject["src"].asString)
        // The chat model's URL must equal the loaded one, so the page shown is the one the model
        // holds.
        assertEquals(url.toString(), chat.lazyField<ChatViewModel>("viewModel\$delegate").uiState.value.url)
        // The page, once loaded, gets the user's data; a user without a name gets null as the name.
        page.webViewClient.onPageFinished(page, url.toString())
        // The failure message is the evaluated script itself; a user without a name gets `name:
        // null`.
        assertTrue(shadowOf(page).lastEvaluatedJavascript, "payload: {name: null, email: " in shadowOf(page).lastEvaluatedJavascript)
    }
}
