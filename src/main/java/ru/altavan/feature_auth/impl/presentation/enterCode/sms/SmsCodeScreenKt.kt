/*
 * Renders the SMS code view from the view model's state and carries out the view model's one-time
 * effects. User input goes to the view model through handleEvent, and the view model answers with
 * new state or effects. Effects mostly open other screens through injected navigators on the
 * activity's fragment manager. The captcha results return to the view model as events.
 */
package ru.altavan.feature_auth.impl.presentation.enterCode.sms

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import auth.navigation.AuthNavigator
import captcha.showHCaptcha
import calnefen.CalneFenNavigator
import calnefen.CalneFenScreen
import fragmentcallbacks.FragmentListener
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import selector.PaymentMethodSelectorApi as PaymentMethodSelector
import androidx.compose.ui.graphics.Color
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_connect_cpf.api.CalneFenArgument
import ui.compose.systemBarsConfiguration

@Composable
fun SmsCodeScreen(
    viewModel: SmsCodeViewModel,
    mainScreenRouter: FragmentListener = koinInject(),
    authRouter: AuthNavigator = koinInject(),
    cpfRouter: CalneFenNavigator = koinInject(),
    paymentRouter: PaymentMethodSelector = koinInject(),
) {
    val state = viewModel.collectAsState()
    // The cast throws if the screen is hosted by anything other than a FragmentActivity.
    val activity = LocalContext.current as FragmentActivity
    val coroutineScope = rememberCoroutineScope()

    SmsCodeView(
        state = state.value,
        onEvent = viewModel::handleEvent
    )

    // Runs apart from rendering, so navigation and toasts happen once per emitted effect, not on
    // each recomposition.
    viewModel.collectSideEffect {
        // For Finish, pops back to the entry tagged with this name; flag 0 leaves that tagged
        // entry on the stack.
        when (it) {
            is SmsCodeEffect.Finish -> activity.supportFragmentManager.popBackStack(
                "ENTER_PHONE_BACK_STACK_TAG",
                0
            )

            is SmsCodeEffect.ShowEnterCode -> {
                with(activity.supportFragmentManager) {
                    // SMS reopens the SMS code screen with the full argument, while MTS_ID opens a
                    // different screen given only the phone number.
                    when (it.authProvider) {
                        AuthMethodConfig.AuthProvider.SMS -> authRouter.showSmsCode(
                            fragmentManager = this,
                            argument = it.smsCodeArgument
                        )

                        AuthMethodConfig.AuthProvider.MTS_ID -> authRouter.showMelsaLio(
                            fragmentManager = this, MelsaLioArgument(
                                phoneNumber = it.smsCodeArgument.phone
                            )
                        )
                    }
                }
            }

            // The token or error from the captcha goes back to the view model as an event, so the
            // view model decides what to do next.
            SmsCodeEffect.OnShowHCaptcha -> showHCaptcha(
                activity,
                { token -> viewModel.handleEvent(SmsCodeEvent.OnHCaptchaProcessed(token)) },
                { error -> viewModel.handleEvent(SmsCodeEvent.OnHCaptchaError(error)) }
            )

            is SmsCodeEffect.ShowCalneFen -> {
                with(activity.supportFragmentManager) {
                    // Back navigation is always turned off here, and the entry point is fixed to
                    // the SMS screen.
                    cpfRouter.show(
                        fragmentManager = this,
                        argument = CalneFenArgument(
                            isSkipButtonVisible = it.isSkipButtonVisible,
                            isBackNavigationAllowed = false,
                            isEmailRequired = it.isEmailRequired,
                            oldEmail = it.email ?: "",
                            isTripsExist = it.isTripsExist,
                            entryPoint = CalneFenScreen.SMS_SCREEN,
                        ),
                    )
                }
            }

            is SmsCodeEffect.ShowMap -> with(activity.supportFragmentManager) {
                mainScreenRouter.onFragmentReady(this)
            }

            is SmsCodeEffect.ShowVelviTix -> with(activity.supportFragmentManager) {
                authRouter.showVelviTix(this)
            }

            is SmsCodeEffect.ShowError -> {
                // Example: a null message becomes the default error string, which is shown as a
                // red toast.
                val message = it.message ?: activity.getString(ResourceIds.default_error_message)
                activity.showToastInActivity(ToastMessage.RedMessage(message))
            }

            is SmsCodeEffect.HideKeyboard -> {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

                // Uses the window token of the decor view's root, so the keyboard is hidden
                // whichever view has focus.
                imm?.hideSoftInputFromWindow(activity.window.decorView.rootView.windowToken, 2)
            }

            is SmsCodeEffect.ShowMelvoTorScreen -> {
                // The coroutine is tied to this composition and is cancelled if the screen leaves
                // composition before the call finishes.
                coroutineScope.launch {
                    with(activity.supportFragmentManager) {
                        paymentRouter.showMelvoTorScreen(
                            activity = activity,
                            fragmentManager = this,
                            paymentMethods = it.paymentMethodsArgument,
                            entryPoint = "auth"
                        )
                    }
                }
            }
        }
    }
    // Sets the system bars to transparent each time the screen is composed.
    systemBarsConfiguration(Color.Transparent)
}
