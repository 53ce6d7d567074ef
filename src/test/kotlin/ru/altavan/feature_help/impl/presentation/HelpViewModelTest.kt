/*
 * Sets the support_addresses flag at the gateway, refreshes the app's configs, makes one ride and
 * reads its order id, then opens the help sheet for kz through the app's navigator. The sheet's
 * view model, read by reflection, must pick the kz Telegram link. Its e-mail event must start a
 * chooser whose inner SEND intent carries the support address and the order.
 */
package ru.altavan.feature_help.impl.presentation

import android.content.Intent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.help.HelpNavigator
import com.google.gson.JsonParser
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.rideOnce
import testsupport.until
import testsupport.untilFound

/**
 * The help sheet opened for a chosen country (as the phone screen opens it) offers that country's Telegram chat
 * from `support_addresses`; its e-mail row starts a mail to the support address whose text carries the user's
 * last ride (`orders/my`).
 */
@RunWith(RobolectricTestRunner::class)
class HelpViewModelTest {

    @get:Rule
    val signedIn = SignedIn("+79005552288")

    @Test
    fun theCountrysChatShowsAndTheSupportMailCarriesTheLastRide() {
        // support_tg maps country keys to chat links; the kz entry is the one the region code must
        // select, rather than the general support_tg_channel.
        GatewayStubServer.state.flags["support_addresses"] = mapOf(
            "support_email" to "help@stub.example", "support_tg_channel" to "https://t.me/support",
            "support_tg" to mapOf("country_kz" to "https://t.me/support_kz"),
        )
        // This call loads the flag into the app, so it runs after the flag is set and before the
        // sheet opens.
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs() }
        signedIn.user.rideOnce()
        // The first entry is taken as the ride just made, and its id is the text the mail must
        // contain.
        val order = JsonParser.parseString(signedIn.user.call("GET", "api/v1/orders/my").body())
            .asJsonObject["entries"].asJsonArray[0].asJsonObject["id"].asString
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })

        GlobalContext.get().get<HelpNavigator>().openHelp(activity.supportFragmentManager, HelpArgument(selectedRegionCode = "kz"))
        val sheet = untilFound("the help sheet") { activity.supportFragmentManager.fragments.filterIsInstance<HelpBottomSheet>().singleOrNull()?.takeIf { it.isResumed } }
        // This field is named viewModelLazy rather than a delegate field; taking its value creates
        // the view model if needed.
        val help = (HelpBottomSheet::class.java.getDeclaredField("viewModelLazy").apply { isAccessible = true }.get(sheet) as Lazy<*>).value as HelpViewModel
        // A non-empty e-mail shows that the contacts have arrived from the configs.
        until("the contacts") { help.uiState.value.supportEmail.isNotEmpty() }
        assertEquals("https://t.me/support_kz", help.uiState.value.telegramSupportUrl)

        help.handleEvent(HelpEvent.EmailClicked)
        // nextStartedActivity stays null until something is started, so the wait repeats until the
        // chooser is launched.
        val chooser = untilFound("the mail app's chooser") { shadowOf(activity).nextStartedActivity }
        // The chooser wraps the mail intent in EXTRA_INTENT; a missing extra throws.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("help@stub.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        val text = mail.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        // The failure message shows the whole mail text.
        assertTrue(text, "Order: $order" in text)
    }
}
