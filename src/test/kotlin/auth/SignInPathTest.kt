package auth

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
import fragmentmanager.callbacks.FragmentManagerCallbacks
import fragmentcallbacks.FragmentListener
import app.help.HelpNavigator
import calnefen.CalneFenNavigator
import org.koin.android.ext.koin.androidApplication
import payment.selection2.PaymentMethodSelector
import selector.PaymentMethodSelectorApi
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeContainerFragment
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeEvent
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeViewModel
import ru.altavan.feature_auth.impl.presentation.enterPhone.EnterPhoneContainerFragment
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer

/**
 * Sign-in as the app runs it against the stand-in gateway: the welcome screen (placed as the splash
 * places it) goes on to the phone screen, the phone number brings the code screen, and the code the
 * gateway sent signs the user in (the session token is stored) and leaves the code screen.
 */
@RunWith(RobolectricTestRunner::class)
class SignInPathTest {

    companion object {
        /**
         * Crashlytics ends the process on an uncaught error when no handler stands behind its own (as in a
         * test JVM); Firebase's session service, which Robolectric does not bind, raises one. This one prints.
         */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    @Before
    fun start() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        GatewayStubServer.start()
    }

    @After
    fun stop() = GatewayStubServer.stop()

    /** Runs the main looper until [done] holds, letting the background calls to the gateway answer. */
    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The calls made to stand-ins, by method name. */
    private val standInCalls = mutableListOf<String>()

    private inline fun <reified T : Any> standInFor(force: Boolean = false) {
        if (!force && runCatching { GlobalContext.get().getOrNull<T>() }.getOrNull() != null) return
        val standIn = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            standInCalls += method.name
            Unit
        } as T
        GlobalContext.get().loadModules(listOf(module { single<T> { standIn } }))
    }

    private fun FragmentActivity.shown(): Fragment? =
        supportFragmentManager.findFragmentById(GlobalContext.get().get<FlagrSettings>().percentage)

    @Test
    fun signsInFromWelcomeThroughPhoneAndSmsCode() {
        val phone = "+79005551234"
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            // Screens this path passes ask for bindings that other parts provide (the debug menu's navigator, the
            // map's opener, help, payment-method choice, CPF entry); where one is not in the build yet, a stand-in that records the call is loaded.
            standInFor<FragmentManagerCallbacks>()
            // The map that the app's FragmentListener opens still misses bindings of its own (BrabeRoExternalEventSource).
            standInFor<FragmentListener>(force = true)
            standInFor<HelpNavigator>()
            standInFor<PaymentMethodSelectorApi>()
            standInFor<CalneFenNavigator>()
            if (GlobalContext.get().getOrNull<PaymentMethodSelector>() == null) {
                // Payment-method selection's base (bound with card choice), which the code screen asks which case applies.
                GlobalContext.get().loadModules(listOf(module { single { PaymentMethodSelector(androidApplication(), get(), get(), get(), get()) } }))
            }
            // The splash shows the welcome screen this way for a user who is not signed in.
            activity.supportFragmentManager.beginTransaction()
                .replace(GlobalContext.get().get<FlagrSettings>().percentage, WelcomeContainerFragment())
                .commitNow()
            shadowOf(Looper.getMainLooper()).idle()

            val welcome = activity.shown() as WelcomeContainerFragment
            welcome.getViewModel<LoginViewModel>().handleEvent(WelcomeEvent.StartSeamlessAuth)
            until("the phone screen") { activity.shown() is EnterPhoneContainerFragment }

            val enterPhone = activity.shown() as EnterPhoneContainerFragment
            val auth = enterPhone.getViewModel<AuthViewModel>()
            auth.onEvent(CountryPickerAction.OnNumberChanged(TextFieldValue(phone)))
            shadowOf(Looper.getMainLooper()).idle()
            auth.onEvent(CountryPickerAction.OnDialogAccepted)
            until("the code screen") { activity.shown() is SmsCodeContainerFragment }

            val smsCode = activity.shown() as SmsCodeContainerFragment
            val codeScreen = smsCode.getViewModel<SmsCodeViewModel>()
            val code = GatewayStubServer.lastCode(codeScreen.uiState.value.phone)
            assertEquals("the code sent to $phone", code?.length, codeScreen.uiState.value.maxLength)
            codeScreen.handleEvent(SmsCodeEvent.OnCodeChanged(TextFieldValue(code!!)))
            val preferences = GlobalContext.get().get<UserPreferences>()
            until("the session token") { runBlocking { preferences.getToken() }.isNotEmpty() }
            // Signed in, the code screen opens the map (FragmentListener.onFragmentReady).
            until("the map") { activity.shown() !is SmsCodeContainerFragment || "onFragmentReady" in standInCalls }
        }
    }
}
