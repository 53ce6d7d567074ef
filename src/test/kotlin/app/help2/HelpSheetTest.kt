package app.help2

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.help.HelpNavigator
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.feature_help.impl.presentation.HelpBottomSheet
import ru.altavan.feature_help.impl.presentation.HelpViewModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.until

/**
 * Help as the menu and the screens open it, from App's Koin graph: HelpNavigator puts the help
 * sheet over the screen container, and the sheet shows the support contacts the flag service gives.
 */
@RunWith(RobolectricTestRunner::class)
class HelpSheetTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error unless a handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @Before
    fun start() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        GatewayStubServer.start()
        // The flag service gives the support addresses; the app fetches its flags as its splash does.
        GatewayStubServer.state.flags["support_addresses"] = mapOf("support_email" to "help@stub.example", "support_tg_channel" to "https://t.me/support")
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
    }

    @After
    fun stop() = GatewayStubServer.stop()

    @Test
    fun theHelpSheetShowsTheSupportContacts() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })

        GlobalContext.get().get<HelpNavigator>().openHelp(activity.supportFragmentManager, HelpArgument())
        until("the help sheet") { activity.supportFragmentManager.fragments.any { it is HelpBottomSheet && it.isResumed } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<HelpBottomSheet>().single()
        val viewModel = HelpBottomSheet::class.java.getDeclaredField("viewModelLazy").apply { isAccessible = true }.get(sheet).let { (it as Lazy<*>).value as HelpViewModel }

        until("the contacts") { viewModel.uiState.value.supportEmail.isNotEmpty() }
        assertEquals("help@stub.example", viewModel.uiState.value.supportEmail)
        assertEquals("https://t.me/support", viewModel.uiState.value.telegramSupportUrl)
    }
}
