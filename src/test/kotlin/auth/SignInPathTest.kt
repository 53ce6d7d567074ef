package auth

import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import app.auth.LoginViewModel
import app.auth.WelcomeEvent
import app.auth.promo.CyviRioPromoViewModel
import app.ui.topbar.ProcessingState
import auth3.AuthViewModel
import auth3.CountryPickerAction
import configuration.api.FlagrSettings
import countrypicker2.CountryPickerEvent
import countrypicker2.CountryPickerPresenter
import core.subscription.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import paymentapps.PaymentAppPackages
import androidx.compose.ui.semantics.SemanticsActions
import testsupport.StandInServer
import testsupport.navigation
import testsupport.tagged
import testsupport.viewTexts
import testsupport.webViews
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeContainerFragment
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeEvent
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeViewModel
import ru.altavan.feature_auth.impl.presentation.enterPhone.EnterPhoneContainerFragment
import ru.altavan.feature_auth.impl.presentation.velviTix.VelviTixSheet
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenEvent
import ru.altavan.feature_country_picker.impl.presentation.CountryPickerFragment
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenFragment
import ru.altavan.feature_connect_cpf.impl.presentation.CalneFenPresenter
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import ui.widgets.buttons.ButtonState2
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Sign-in as the app runs it against the stand-in gateway: the welcome screen (placed as the splash
 * places it) goes on to the phone screen, the phone number brings the code screen, and the code the
 * gateway sent signs the user in (the session token is stored) and leaves the code screen for the map (its Compose
 * layout drawn once all its bindings are in); with the provider's promo sheet over it where the flag offers it, or
 * first for CPF entry where the tax flag asks for it. (The MTS ID method is ProviderSignInTest's.)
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

    @get:Rule
    val server = StandInServer()

    /** Runs the main looper until [done] holds, letting the background calls to the gateway answer. */
    private fun until(what: String, done: () -> Boolean) {
        // The map runs endless animations: once the activity is up, frames wait for the clock, which idleFor moves on.
        ShadowChoreographer.setPaused(true)
        testsupport.until(what, step = Duration.ofMillis(20), done = done)
    }

    private fun FragmentActivity.shown(): Fragment? =
        supportFragmentManager.findFragmentById(GlobalContext.get().get<FlagrSettings>().percentage)

    /**
     * The map is shown and its Compose layout has composed (a missing binding there ends the composition).
     */
    private fun FragmentActivity.mapOpened(): Boolean {
        val map = supportFragmentManager.fragments.firstOrNull { it is MainScreenFragment } ?: return false
        return map.isResumed && composeRoots(map.requireView()).any { it.semanticsOwner.rootSemanticsNode.children.isNotEmpty() }
    }

    private fun composeRoots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Signs [phone] in as a new user from the welcome screen (placed as the splash places it) through the phone and
     * code screens, then runs [after] on the activity and the number as the code screen shows it once the session
     * token is stored.
     */
    private fun signIn(phone: String, after: (FragmentActivity, String) -> Unit) = atCodeScreen(phone) { activity, codeScreen ->
        val code = GatewayStubServer.lastCode(codeScreen.uiState.value.phone)
        assertEquals("the code sent to $phone", code?.length, codeScreen.uiState.value.maxLength)
        codeScreen.handleEvent(SmsCodeEvent.OnCodeChanged(TextFieldValue(code!!)))
        val preferences = GlobalContext.get().get<UserPreferences>()
        until("the session token") { runBlocking { preferences.getToken() }.isNotEmpty() }
        after(activity, codeScreen.uiState.value.phone)
    }

    /** Opens the code screen for [phone] from the phone screen and runs [then] there. */
    private fun atCodeScreen(phone: String, then: (FragmentActivity, SmsCodeViewModel) -> Unit) = atPhoneScreen { activity, auth ->
        auth.onEvent(CountryPickerAction.OnNumberChanged(TextFieldValue(phone)))
        shadowOf(Looper.getMainLooper()).idle()
        auth.onEvent(CountryPickerAction.OnDialogAccepted)
        until("the code screen") { activity.shown() is SmsCodeContainerFragment }

        val smsCode = activity.shown() as SmsCodeContainerFragment
        then(activity, smsCode.getViewModel<SmsCodeViewModel>())
    }

    /** Opens the phone screen from the welcome screen (placed as the splash places it) and runs [then] there. */
    private fun atPhoneScreen(then: (FragmentActivity, AuthViewModel) -> Unit) {
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            activity.supportFragmentManager.beginTransaction()
                .replace(GlobalContext.get().get<FlagrSettings>().percentage, WelcomeContainerFragment())
                .commitNow()
            shadowOf(Looper.getMainLooper()).idle()

            val welcome = activity.shown() as WelcomeContainerFragment
            welcome.getViewModel<LoginViewModel>().handleEvent(WelcomeEvent.StartSeamlessAuth)
            until("the phone screen") { activity.shown() is EnterPhoneContainerFragment }

            val enterPhone = activity.shown() as EnterPhoneContainerFragment
            then(activity, enterPhone.getViewModel<AuthViewModel>())
        }
    }

    @Test
    fun theCountryPickedSetsItsDiallingCodeOnThePhoneScreen() = atPhoneScreen { activity, auth ->
        // The flag button opens the country picker in the app's container.
        auth.onEvent(CountryPickerAction.OnCountryIconClicked)
        until("the country picker") { activity.shown() is CountryPickerFragment }
        val picker = (activity.shown() as CountryPickerFragment).getViewModel<CountryPickerPresenter>()
        until("the countries") { picker.uiState.value.groupedCountries.isNotEmpty() }
        val brazil = picker.uiState.value.groupedCountries.values.flatten().first { it.iso2 == "br" }
        picker.handleEvent(CountryPickerEvent.SelectCountry(brazil))
        // Back on the phone screen, the number starts over with Brazil's code.
        until("Brazil's code") { activity.shown() is EnterPhoneContainerFragment && auth.uiState.value.flagIconName == "br" }
        assertEquals("+55", "+" + auth.uiState.value.currentText.text.trimStart('+'))
    }

    @Test
    fun aWrongCodeIsRefusedWithTheGatewaysWordAndTheCodeScreenStays() = atCodeScreen("+79005551238") { activity, codeScreen ->
        val sent = GatewayStubServer.lastCode(codeScreen.uiState.value.phone)!!
        val wrong = sent.map { if (it == '9') '0' else it + 1 }.joinToString("")
        codeScreen.handleEvent(SmsCodeEvent.OnCodeChanged(TextFieldValue(wrong)))
        // The gateway's refusal shows as a red toast over the screen, and the field empties for another try.
        until("the refusal") { toastTexts(activity).contains("Wrong code") }
        assertEquals("", codeScreen.uiState.value.code.text)
        assertTrue(activity.shown() is SmsCodeContainerFragment)
        assertEquals("", runBlocking { GlobalContext.get().get<UserPreferences>().getToken() })
    }

    private fun toastTexts(activity: FragmentActivity): List<String> = viewTexts(activity.findViewById(android.R.id.content))

    @Test
    fun signsInFromWelcomeThroughPhoneAndSmsCodeToTheMap() = signIn("+79005551234") { activity, _ ->
        // Signed in, the code screen opens the map through the app's FragmentListener.
        until("the map") { activity.mapOpened() }
    }

    @Test
    fun newUserGetsTheProvidersPromoSheetOverTheMap() {
        GatewayStubServer.state.flags["cyviRioPromotionAvailableFlag"] = mapOf("isEnabled" to true, "promoPackMinutes" to 30)
        signIn("+79005551235") { activity, _ ->
            until("the promo sheet") { activity.supportFragmentManager.fragments.any { it is VelviTixSheet } }
            val sheet = activity.supportFragmentManager.fragments.first { it is VelviTixSheet }
            val promo = sheet.getViewModel<CyviRioPromoViewModel> { parametersOf(false) }
            until("the pack minutes") { promo.uiState.value.bonusMinutes == 30 }
            until("the map under the sheet") { activity.mapOpened() }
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
    fun newUserChoosesTheBankCardAtSignUpAndBindsIt() {
        // Method choice on, SberPay recurring (its app installed), the acquirer Ecommpay.
        GatewayStubServer.state.flags["selecting_payment_method"] = mapOf("selectingPaymentMethodsEnabled" to true)
        GatewayStubServer.state.flags["aps_settings"] = mapOf("recurring_aps" to listOf("sberbank"))
        GatewayStubServer.state.flags["preferred_acquiring"] = mapOf("acquiring" to "Ecommpay", "useWebView" to false)
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = context.getString(PaymentAppPackages.SBER) })
        signIn("+79005551237") { activity, signedIn ->
            // The code screen opens the method choice (MelvoTorFragment); its bank card row opens Ecommpay's page.
            val choice = testsupport.untilFound("the method choice", step = Duration.ofMillis(20)) {
                activity.supportFragmentManager.fragments.singleOrNull { it.javaClass.simpleName == "MelvoTorFragment" }?.takeIf { it.isResumed }
            }
            val arrow = testsupport.untilFound("the bank card row", step = Duration.ofMillis(20)) { tagged(choice.requireView(), "MelvoTorArrowIcon") }
            generateSequence(arrow) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
            val page = testsupport.untilFound("Ecommpay's page", step = Duration.ofMillis(20)) {
                activity.supportFragmentManager.fragments.singleOrNull { it.javaClass.simpleName == "ObdetorContainerFragment" }?.takeIf { it.isResumed }
            }
            val web = testsupport.untilFound("the page's form", step = Duration.ofMillis(20)) {
                webViews(page.requireView()).firstOrNull { shadowOf(it).lastLoadDataWithBaseURL != null }
            }
            // The bank binds the card; the page goes on to its success address, and sign-up goes on to the map.
            GatewayStubServer.state.settleInvoice(GatewayStubServer.state.invoices.values.single().id)
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, navigation("${shadowOf(web).lastLoadDataWithBaseURL.baseUrl}/success")))
            until("the map") { activity.mapOpened() }
            assertEquals("Ecommpay", GatewayStubServer.state.account(signedIn).cards.single().acquiring)
        }
    }
}
