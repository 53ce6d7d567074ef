/*
 * Checks that the code screen fills in its code from an SMS shared through Play services' consent
 * flow. The test signs in from the welcome screen, types a number, and reaches the code screen. It
 * reads the code the gateway sent for that number. It then broadcasts SMS_RETRIEVED with a consent
 * intent, waits for the app to start that intent for a result, and answers it with a message
 * containing the code. The sign-in counts as done once a session token is stored and the code
 * field holds the sent code.
 */
package auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import app.auth.LoginViewModel
import app.auth.WelcomeEvent
import auth3.AuthViewModel
import auth3.CountryPickerAction
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import configuration.api.FlagrSettings
import core.subscription.UserPreferences
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeContainerFragment
import ru.altavan.feature_auth.impl.presentation.enterCode.sms.SmsCodeViewModel
import ru.altavan.feature_auth.impl.presentation.enterPhone.EnterPhoneContainerFragment
import ru.altavan.feature_welcome.impl.WelcomeContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.StandInServer
import testsupport.until
import testsupport.untilFound

/**
 * The code screen's SMS consent receiver (AuthModule's smsconsent.EmptyStore): Play services' broadcast of an SMS
 * opens the consent dialog, and the message the user lets the app read fills in the code, which signs in.
 */
@RunWith(RobolectricTestRunner::class)
class SmsConsentCodeTest {

    @get:Rule
    val server = StandInServer()

    @Test
    fun theSmsTheUserSharesFillsInTheCodeAndSignsIn() {
        // Uncaught errors on any thread are printed rather than left to the default handler.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
        val step = Duration.ofMillis(20)
        // use closes the scenario when the block ends, even if an assertion fails.
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            // The id of the container the screens are shown in, read from
            // FlagrSettings.percentage.
            val container = GlobalContext.get().get<FlagrSettings>().percentage
            // commitNow puts welcome in the container at once, so the idle and lookups below find
            // it.
            activity.supportFragmentManager.beginTransaction().replace(container, WelcomeContainerFragment()).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
            // Frames then advance only as the looper's clock does, which lets the polling below
            // make progress.
            ShadowChoreographer.setPaused(true)
            // Rereads the container on each call, because every step replaces the fragment in it.
            val shown = { activity.supportFragmentManager.findFragmentById(container) }
            (shown() as WelcomeContainerFragment).getViewModel<LoginViewModel>().handleEvent(WelcomeEvent.StartSeamlessAuth)
            val phone = untilFound("the phone screen", shown, step) { shown() as? EnterPhoneContainerFragment }.getViewModel<AuthViewModel>()
            phone.onEvent(CountryPickerAction.OnNumberChanged(TextFieldValue("+79005551241")))
            // The typed number is processed before it is accepted.
            shadowOf(Looper.getMainLooper()).idle()
            phone.onEvent(CountryPickerAction.OnDialogAccepted)
            val codeScreen = untilFound("the code screen", shown, step) { shown() as? SmsCodeContainerFragment }.getViewModel<SmsCodeViewModel>()
            // The code is looked up under the number as the code screen shows it; !! fails if none
            // was sent.
            val code = GatewayStubServer.lastCode(codeScreen.uiState.value.phone)!!

            // Play services (holding its send permission) reports the SMS and offers the consent dialog.
            val app = RuntimeEnvironment.getApplication()
            // Grants the permission the broadcast below is sent under.
            shadowOf(app).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND")
            val consent = Intent("com.google.android.gms.auth.api.phone.ACTION_USER_CONSENT")
            // A SUCCESS status with a consent intent is the form of the broadcast that leads to
            // the consent dialog.
            app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consent))
            // Polls until the app starts an activity for a result, which should be the consent
            // intent.
            val dialog = untilFound("the consent dialog", step = step) { shadowOf(activity).nextStartedActivityForResult }
            // Only the action is compared, because it is the one field the consent intent sets.
            assertEquals(consent.action, dialog.intent.action)

            // The user lets the app read the message.
            shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK,
                Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code: $code. Do not tell anyone"))
            val preferences = GlobalContext.get().get<UserPreferences>()
            // A stored session token shows that the filled-in code was sent and accepted.
            until("the session token", step = step) { runBlocking { preferences.getToken() }.isNotEmpty() }
            // The field holds just the code, taken out of the surrounding message text.
            assertEquals(code, codeScreen.uiState.value.code.text)
        }
    }
}
