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
import fragmentmanager.callbacks.FragmentManagerCallbacks
import app.ui.topbar.ProcessingState
import ru.altavan.feature_auth.impl.presentation.velviTix.VelviTixSheet
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenEvent
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenFragment
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenPresenter
import selector.PaymentMethodSelectorApi
import tariffRouting.LorroDorRouter
import ui.widgets.buttons.ButtonState2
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
import fragmentcallbacks.FragmentListener
import app.subscription.routing.BrabeRoExternalEventSource
import org.koin.core.annotation.KoinInternalApi
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioViewModel
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioWebViewFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeContainerFragment
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeEvent
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeViewModel
import ru.altavan.feature_auth.impl.presentation.enterPhone.EnterPhoneContainerFragment
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer

/**
 * Sign-in as the app runs it against the stand-in gateway: the welcome screen (placed as the splash
 * places it) goes on to the phone screen, the phone number brings the code screen, and the code the
 * gateway sent signs the user in (the session token is stored) and leaves the code screen: for the map, with the
 * provider's promo sheet over it where the flag offers it, or first for CPF entry where the tax flag asks for it.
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
        composeUsesThisKoin()
    }

    /**
     * koin-compose keeps the root scope of the first Koin it met as the default of koinInject for good, while each
     * test's App starts a new Koin: the default is made to read the Koin that runs now.
     */
    @OptIn(KoinInternalApi::class)
    private fun composeUsesThisKoin() {
        val holder = Class.forName("androidx.compose.runtime.CompositionLocal").getDeclaredField("defaultValueHolder")
        val lazyHolder = Class.forName("androidx.compose.runtime.LazyValueHolder").getConstructor(Function0::class.java)
        holder.isAccessible = true
        holder.set(LocalKoinScope, lazyHolder.newInstance({ GlobalContext.get().scopeRegistry.rootScope }))
        holder.set(LocalKoinApplication, lazyHolder.newInstance({ GlobalContext.get() }))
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

    private fun FragmentActivity.mapOpened() = shown() is MainScreenFragment || "onFragmentReady" in standInCalls

    private fun FragmentActivity.shown(): Fragment? =
        supportFragmentManager.findFragmentById(GlobalContext.get().get<FlagrSettings>().percentage)

    /**
     * Signs [phone] in as a new user from the welcome screen (placed as the splash places it) through the phone and
     * code screens, then runs [after] on the activity and the number as the code screen shows it once the session
     * token is stored; with [codeStep] false, [after] runs once the phone number is accepted.
     */
    private fun signIn(phone: String, codeStep: Boolean = true, after: (FragmentActivity, String) -> Unit) {
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            // Welcome's debug-menu entry asks for the debug menu's navigator, which TransportModule binds once its
            // screens are in the build; until then a stand-in that records the call is loaded.
            standInFor<FragmentManagerCallbacks>()
            // The code screen's payment-method choice needs card binding's, Mercado Pago's and the acquiring web
            // view's navigators, whose holders are not in the build yet.
            standInFor<PaymentMethodSelectorApi>()
            // The CPF screen's route to the minute packages' Pix payment (LorroDorModule, not in the build yet).
            standInFor<LorroDorRouter>()
            // The map that the app's FragmentListener opens still misses a binding of its own (BrabeRoExternalEventSource,
            // which mts.premium's SubscriptionModule binds once it is in the build); until then a stand-in records the opening.
            if (runCatching { GlobalContext.get().get<BrabeRoExternalEventSource>() }.isFailure) standInFor<FragmentListener>(force = true)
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
            if (!codeStep) return after(activity, phone)
            until("the code screen") { activity.shown() is SmsCodeContainerFragment }

            val smsCode = activity.shown() as SmsCodeContainerFragment
            val codeScreen = smsCode.getViewModel<SmsCodeViewModel>()
            val code = GatewayStubServer.lastCode(codeScreen.uiState.value.phone)
            assertEquals("the code sent to $phone", code?.length, codeScreen.uiState.value.maxLength)
            codeScreen.handleEvent(SmsCodeEvent.OnCodeChanged(TextFieldValue(code!!)))
            val preferences = GlobalContext.get().get<UserPreferences>()
            until("the session token") { runBlocking { preferences.getToken() }.isNotEmpty() }
            after(activity, codeScreen.uiState.value.phone)
        }
    }

    @Test
    fun signsInFromWelcomeThroughPhoneAndSmsCode() = signIn("+79005551234") { activity, _ ->
        // Signed in, the code screen opens the map through the app's FragmentListener.
        until("the map") { activity.mapOpened() }
    }

    @Test
    fun newUserGetsTheProvidersPromoSheetOverTheMap() {
        GatewayStubServer.state.flags["cyviRioPromotionAvailableFlag"] = mapOf("isEnabled" to true, "promoPackMinutes" to 30)
        signIn("+79005551235") { activity, _ ->
            until("the promo sheet") { activity.supportFragmentManager.fragments.any { it is VelviTixSheet } }
            assertTrue(activity.mapOpened())
        }
    }

    @Test
    fun cpfAskedAtSignInIsVerifiedAndConnectedToTheProfile() {
        GatewayStubServer.state.flags["tax_identification_config"] =
            mapOf("authorization_config" to mapOf("enabled" to true, "is_skip_button_visible" to true, "is_email_visible" to false))
        signIn("+79005551236") { activity, signedIn ->
            until("the CPF screen") { activity.shown() is CalneFenFragment }
            val cpfScreen = (activity.shown() as CalneFenFragment).getViewModel<CalneFenPresenter>()
            // Eleven digits whose check digits do not add up: the error shows and confirming stays off.
            cpfScreen.handleEvent(CalneFenEvent.OnCpfInputChanged(TextFieldValue("529.982.247-24")))
            until("the CPF check") { cpfScreen.uiState.value.cpf.text == "52998224724" }
            assertTrue(cpfScreen.uiState.value.isCpfErrorVisible)
            assertEquals(ButtonState2.MUTED, cpfScreen.uiState.value.buttonState)

            cpfScreen.handleEvent(CalneFenEvent.OnCpfInputChanged(TextFieldValue("52998224725")))
            until("the valid CPF") { cpfScreen.uiState.value.buttonState == ButtonState2.DEFAULT }
            cpfScreen.handleEvent(CalneFenEvent.OnConfirmProfileButtonClick)
            until("the verification") { cpfScreen.uiState.value.processingLoaderState is ProcessingState.Success }
            assertEquals("52998224725", GatewayStubServer.state.account(signedIn).cpf)
            // Closing the connected screen goes back to the code screen's next step: the map.
            cpfScreen.handleEvent(CalneFenEvent.OnClose(isCpfConnected = true))
            until("the map") { activity.mapOpened() }
        }
    }

    @Test
    fun mtsIdMethodOpensTheProvidersLoginPageForTheNumber() {
        GatewayStubServer.state.flags["auth_method"] = mapOf("type" to "mtsid", "callUi" to false, "isReserveEnabled" to false)
        GatewayStubServer.state.flags["auth_config"] = mapOf(
            "mts_base_url_auth" to "https://id.example.test/authorize", "mts_base_url_hhe" to "https://hhe.example.test",
            "mts_client_id" to "urent", "mts_redirect_uri" to "https://app.example.test/mts", "mts_scopes" to listOf("openid phone"),
        )
        signIn("+79005551237", codeStep = false) { activity, _ ->
            until("the provider's page") { activity.shown() is MelsaLioWebViewFragment }
            val page = (activity.shown() as MelsaLioWebViewFragment).getViewModel<MelsaLioViewModel>()
            until("the page address") { page.uiState.value.url != null }
            val url = Uri.parse(page.uiState.value.url)
            assertEquals("id.example.test", url.host)
            assertEquals("urent", url.getQueryParameter("client_id"))
        }
    }
}
