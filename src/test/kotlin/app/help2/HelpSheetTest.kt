package app.help2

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
import ru.altavan.feature_help.impl.presentation.HelpBottomSheet
import ru.altavan.feature_help.impl.presentation.HelpViewModel
import ru.altavan.feature_menu.impl.presentation.MenuBottomSheet
import ru.altavan.feature_menu.impl.presentation.MenuEvent
import ru.altavan.feature_menu.impl.presentation.MenuViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Help as a user reaches it from App's Koin graph: the side menu's help row opens the help sheet
 * (through HelpNavigator) over the screen container, and the sheet shows the support contacts the
 * flag service gives.
 */
@RunWith(RobolectricTestRunner::class)
class HelpSheetTest {

    @get:Rule
    val signedIn = SignedIn("+79005552277")

    @Before
    fun start() {
        // The flag service gives the support addresses; the app fetches its flags as its splash does.
        GatewayStubServer.state.flags["support_addresses"] = mapOf("support_email" to "help@stub.example", "support_tg_channel" to "https://t.me/support")
        runBlocking {
            GlobalContext.get().get<ConfigsUpdater>().updateConfigs()
            // Location granted and on, as the main screen reports it; the menu closes itself otherwise.
            GlobalContext.get().get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true)
        }
    }

    @Test
    fun theMenusHelpRowOpensTheHelpSheetWithTheSupportContacts() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })

        GlobalContext.get().get<SheetFragmentLauncher>().showSheet(activity.supportFragmentManager)
        until("the menu") { activity.supportFragmentManager.fragments.any { it is MenuBottomSheet && it.isResumed } }
        val menu = activity.supportFragmentManager.fragments.filterIsInstance<MenuBottomSheet>().single()
        (MenuBottomSheet::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(menu) as Lazy<*>)
            .let { it.value as MenuViewModel }.handleEvent(MenuEvent.SubscriptionStatus)
        until("the help sheet") { activity.supportFragmentManager.fragments.any { it is HelpBottomSheet && it.isResumed } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<HelpBottomSheet>().single()
        val viewModel = HelpBottomSheet::class.java.getDeclaredField("viewModelLazy").apply { isAccessible = true }.get(sheet).let { (it as Lazy<*>).value as HelpViewModel }

        until("the contacts") { viewModel.uiState.value.supportEmail.isNotEmpty() }
        assertEquals("help@stub.example", viewModel.uiState.value.supportEmail)
        assertEquals("https://t.me/support", viewModel.uiState.value.telegramSupportUrl)
    }
}
