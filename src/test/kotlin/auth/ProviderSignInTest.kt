package auth

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import app.auth.LoginViewModel
import app.auth.WelcomeEvent
import auth3.AuthViewModel
import auth3.CountryPickerAction
import configuration.api.FlagrSettings
import core.subscription.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testsupport.StandInServer
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_auth.impl.presentation.enterPhone.EnterPhoneContainerFragment
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioEvent
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioViewModel
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioWebViewFragment
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The providers' steps of sign-in as the app runs them, from App's Koin against the stand-in server: by MTS ID, the
 * number typed on the phone screen opens the provider's login page asked for that number (login_hint, without "+"),
 * and the provider's redirect back with the page's state and its code signs that number in; a redirect with another
 * state is not taken.
 * (The promo sheet the code screen opens after sign-in is SignInPathTest's.)
 */
@RunWith(RobolectricTestRunner::class)
class ProviderSignInTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @get:Rule
    val server = StandInServer()

    private fun until(what: String, done: () -> Boolean) {
        // The map runs endless animations: once the activity is up, frames wait for the clock, which idleFor moves on.
        ShadowChoreographer.setPaused(true)
        testsupport.until(what, step = Duration.ofMillis(20), done = done)
    }

    private fun FragmentActivity.shown(): Fragment? =
        supportFragmentManager.findFragmentById(GlobalContext.get().get<FlagrSettings>().percentage)

    /** Opens the provider's login page for [phone] from welcome and the phone screen, and runs [then] on it with its address. */
    private fun atProviderPage(phone: String, then: (FragmentActivity, MelsaLioViewModel, Uri) -> Unit) {
        GatewayStubServer.state.flags["auth_method"] = mapOf("type" to "mtsid", "callUi" to false, "isReserveEnabled" to false)
        GatewayStubServer.state.flags["auth_config"] = mapOf(
            "mts_base_url_auth" to "https://id.example.test/authorize", "mts_base_url_hhe" to "https://hhe.example.test",
            "mts_client_id" to "client", "mts_redirect_uri" to "https://app.example.test/mts", "mts_scopes" to listOf("openid phone"),
        )
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            activity.supportFragmentManager.beginTransaction()
                .replace(GlobalContext.get().get<FlagrSettings>().percentage, WelcomeContainerFragment())
                .commitNow()
            shadowOf(Looper.getMainLooper()).idle()
            (activity.shown() as WelcomeContainerFragment).getViewModel<LoginViewModel>().handleEvent(WelcomeEvent.StartSeamlessAuth)
            until("the phone screen") { activity.shown() is EnterPhoneContainerFragment }

            val auth = (activity.shown() as EnterPhoneContainerFragment).getViewModel<AuthViewModel>()
            // The screen first fills in the country of the network; the number is typed once it shows.
            until("the phone screen's country") { auth.uiState.value.country != null }
            auth.onEvent(CountryPickerAction.OnNumberChanged(TextFieldValue(phone)))
            until("the typed number") { auth.uiState.value.currentText.text == phone }
            auth.onEvent(CountryPickerAction.OnDialogAccepted)
            until("the provider's page") { activity.shown() is MelsaLioWebViewFragment }
            val page = (activity.shown() as MelsaLioWebViewFragment).getViewModel<MelsaLioViewModel>()
            until("the page address") { page.uiState.value.url != null }
            then(activity, page, Uri.parse(page.uiState.value.url))
        }
    }

    @Test
    fun theLoginPageAskedForTheTypedNumberSignsItInOnTheProvidersRedirect() = atProviderPage("+79005551239") { activity, page, url ->
        assertEquals("id.example.test", url.host)
        assertEquals("79005551239", url.getQueryParameter("login_hint"))
        val preferences = GlobalContext.get().get<UserPreferences>()
        // A redirect carrying a state that this page did not send is not taken.
        page.handleEvent(MelsaLioEvent.OnReceivedRequest(Uri.parse("https://app.example.test/mts?state=other&code=mts-code&login_hint=79005551239")))
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        assertTrue(GatewayStubServer.state.sessions.values.none { it.phone == "+79005551239" })
        assertEquals("", runBlocking { preferences.getToken() })

        // The provider sends the browser back to the app's address with the page's state and its code.
        page.handleEvent(MelsaLioEvent.OnReceivedRequest(Uri.parse(
            "https://app.example.test/mts?state=${url.getQueryParameter("state")}&code=mts-code&login_hint=79005551239")))
        // The token is read once the page has gone: a read that finds none writes back the older store's, which could
        // overwrite the sign-in's own.
        until("the screen after the provider's page") { activity.shown() !is MelsaLioWebViewFragment }
        until("the session token") { runBlocking { preferences.getToken() }.isNotEmpty() }
        // The gateway signed in the number the provider confirmed.
        assertTrue(GatewayStubServer.state.sessions.values.any { it.phone == "+79005551239" })
    }
}
