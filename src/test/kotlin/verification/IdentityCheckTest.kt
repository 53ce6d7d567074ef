package verification

import java.time.Duration
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import app.ui.topbar.ProcessingState
import connect.verification.ConnectionState
import connect.verification.EMongoliaVerificationViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ralletra.BribeZaViewModel
import ralletra.ViewEvent
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_connect_biometric.impl.presentation.BribeZaFragment
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import ru.altavan.feature_verification.impl.presentation.VerificationRestrictionFragment
import ru.altavan.stubserver.GatewayStubServer
import sessionflow.SessionController
import verification3.RestrictionViewModel
import verification3.ScreenEvent
import ralletra.ConnectionState as BiometricState
import testsupport.SignedIn
import testsupport.until
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The identity checks that the "verification required" screen opens (its navigator from App's Koin):
 * e-Mongolia starts a verification session and completes it with the code the provider's page returns;
 * the KZ biometric check sends an SMS code for the IIN and phone, refuses a wrong code and verifies with
 * the right one.
 */
@RunWith(RobolectricTestRunner::class)
class IdentityCheckTest {

    private val phone = "+79005551302"

    @get:Rule
    val signedIn = SignedIn(phone)

    private fun FragmentActivity.resumed(name: String): Fragment? = supportFragmentManager.fragments
        .firstOrNull { it.javaClass.simpleName == name && it.lifecycle.currentState == Lifecycle.State.RESUMED }

    /** Opens the verification screen for [provider] as the app does and taps its connect button; returns the check's screen. */
    private fun FragmentActivity.connect(provider: VerificationProvider, check: String): Fragment {
        // The start first settles (a signed-in start leaves the splash for the animated main screen, so frames wait
        // for the clock, which until moves), then the verification screen goes on top.
        ShadowChoreographer.setPaused(true)
        until("the start", step = Duration.ofMillis(20)) { supportFragmentManager.fragments.none { it.javaClass.simpleName.contains("Splash") } }
        GlobalContext.get().get<VerificationRestrictionNavigator>()
            .show(supportFragmentManager, VerificationRestrictionArgument(provider, true, "profile"))
        until("the verification screen", step = Duration.ofMillis(20)) { resumed("VerificationRestrictionFragment") != null }
        val screen = resumed("VerificationRestrictionFragment") as VerificationRestrictionFragment
        screen.getViewModel<RestrictionViewModel>().handleEvent(ScreenEvent.ConnectClick)
        until("the $check screen", step = Duration.ofMillis(20)) { resumed(check) != null }
        return resumed(check)!!
    }

    @Test
    fun eMongoliaVerifiesWithTheCodeFromTheProvidersPage() {
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            val check = activity.connect(VerificationProvider.EMongolia, "ConnectEMongoliaFragment")
            val viewModel = check.getViewModel<EMongoliaVerificationViewModel>()
            val account = GatewayStubServer.state.account(phone)
            until("the session", step = Duration.ofMillis(20)) { viewModel.uiState.value.isLinkingInProcess }
            assertEquals("EMongolia", account.verificationSessions.values.single())

            // The provider's page returns to the app with its code (the deeplink hands it on).
            runBlocking { GlobalContext.get().get<SessionController>().submitCode("code-from-emongolia") }
            until("the result", step = Duration.ofMillis(20)) { !viewModel.uiState.value.isLinkingInProcess }
            assertEquals(ProcessingState.Success(), (viewModel.uiState.value.connectionState as ConnectionState.Result2).loaderState)
            assertEquals("Verified", account.verificationStatus)
        }
    }

    /** Opens the KZ biometric check, fills in the IIN and phone and asks for the code; returns its view model at the code step. */
    private fun FragmentActivity.biometricCodeStep(): BribeZaViewModel {
        val check = connect(VerificationProvider.BiometricKz, "BribeZaFragment") as BribeZaFragment
        val viewModel = check.getViewModel<BribeZaViewModel>()
        viewModel.onEvent(ViewEvent.OnIinInputChanged(TextFieldValue("1234-5678-9012")))
        viewModel.onEvent(ViewEvent.OnPhoneNumberInputChanged(TextFieldValue("+7 701 123 45 67")))
        until("the filled form", step = Duration.ofMillis(20)) { (viewModel.uiState.value.connectionState as? BiometricState.InputUserData)?.phoneNumber?.text == smsPhone }
        viewModel.onEvent(ViewEvent.OnGetCodeButtonClick)
        until("the code step", step = Duration.ofMillis(20)) { viewModel.uiState.value.connectionState is BiometricState.InputCode }
        return viewModel
    }

    private val smsPhone = "77011234567"

    @Test
    fun biometricCheckRefusesAWrongCodeAndVerifiesWithTheSmsCode() {
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            val refused = activity.biometricCodeStep()
            val sent = GatewayStubServer.lastCode(smsPhone)!!
            refused.onEvent(ViewEvent.OnCodeChanged(TextFieldValue(if (sent == "1111") "2222" else "1111")))
            until("the refusal", step = Duration.ofMillis(20)) { refused.uiState.value.connectionState is BiometricState.Error }
            assertEquals("Wrong code", (refused.uiState.value.connectionState as BiometricState.Error).message)
            assertEquals("NotVerified", GatewayStubServer.state.account(phone).verificationStatus)
            // Back from the error closes the check with the verification screen.
            refused.onEvent(ViewEvent.OnNavigateBack)
            until("the check closed", step = Duration.ofMillis(20)) { activity.supportFragmentManager.fragments.none { it is BribeZaFragment } }

            val viewModel = activity.biometricCodeStep()
            viewModel.onEvent(ViewEvent.OnCodeChanged(TextFieldValue(GatewayStubServer.lastCode(smsPhone)!!)))
            until("the result", step = Duration.ofMillis(20)) { (viewModel.uiState.value.connectionState as? BiometricState.Result2)?.loaderState is ProcessingState.Success }
            assertEquals("Verified", GatewayStubServer.state.account(phone).verificationStatus)
        }
    }
}
