/*
 * Renders the phone-entry view from the view model's state and turns each one-off side effect the
 * view model emits into an action on the hosting activity. User input goes from EnterPhoneView
 * into viewModel.onEvent, and the view model answers through side effects. Those are routed to
 * navigators, red toasts, the keyboard controller, a permission callback or the hCaptcha dialog.
 * Every navigation call goes through the activity's supportFragmentManager. hCaptcha results come
 * back into the same view model as events, which closes the loop.
 */
package auth3

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.fragment.app.FragmentActivity
import app.help.HelpNavigator
import app.resources2.ToastMessage as SolmeNoComponents
import app.resources2.ResourceIds
import app.resources2.showToastInActivity
import auth.navigation.AuthNavigator
import captcha.AnalyticsInteractor
import fragmentcallbacks.FragmentListener
import navigation3.FragmentManagerCallback
import org.koin.compose.koinInject
import ru.altavan.core_flagr.api.entity.AuthMethodConfig.AuthProvider
import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_auth.impl.presentation.enterPhone.EnterPhoneContainerFragment
import auth.enterphone.view.EnterPhoneView

/**
 * The router parameters fall back to Koin-resolved instances when a caller does not pass them, so
 * tests or previews can supply their own.
 */
@Composable
fun EnterPhoneScreen(
    fragment: EnterPhoneContainerFragment,
    viewModel: AuthViewModel,
    authRouter: AuthNavigator = koinInject(),
    mainScreenRouter: FragmentListener = koinInject(),
    helpRouter: HelpNavigator = koinInject(),
    countryPickerRouter: FragmentManagerCallback = koinInject(),
    onRequestNotificationPermission: () -> Unit,
) {
    val state = viewModel.collectAsState()

    // The unchecked cast throws a ClassCastException unless the composable is hosted in a
    // FragmentActivity, which every fragment-manager call below relies on.
    val activity = LocalContext.current as FragmentActivity

    // This can be null when no keyboard controller is available, hence the safe call in the
    // HideKeyboard branch.
    val keyboardController = LocalSoftwareKeyboardController.current

    EnterPhoneView(
        state = state.value,
        onEvent = { viewModel.onEvent(it) },
    )

    viewModel.collectSideEffect { sideEffect ->
        when (sideEffect) {
            is EnterPhoneSideEffect.ShowCountryPicker -> {
                countryPickerRouter.attachFragments(activity.supportFragmentManager)
            }

            is EnterPhoneSideEffect.ShowEnterCodeScreen -> {
                // The provider alone picks the next screen, and both branches reuse the same
                // SmsCodeArgument.
                when (sideEffect.authProvider) {

                    AuthProvider.SMS -> {
                        authRouter.showSmsCode(
                            activity.supportFragmentManager,
                            sideEffect.smsCodeArgument
                        )
                    }

                    // For this provider, only the phone number is taken from the SMS argument and
                    // wrapped in a MelsaLioArgument.
                    AuthProvider.MTS_ID -> {
                        authRouter.showMelsaLio(
                            activity.supportFragmentManager,
                            MelsaLioArgument(phoneNumber = sideEffect.smsCodeArgument.phone)
                        )
                    }
                }
            }

            is EnterPhoneSideEffect.ShowError -> {
                // A null message falls back to the generic error string, so the user always sees a
                // non-empty toast.
                val message = sideEffect.message ?: activity.getString(ResourceIds.defaultErrorMessage)

                activity.showToastInActivity(
                    SolmeNoComponents.RedMessage(message)
                )
            }

            is EnterPhoneSideEffect.ShowErrorByStringRes -> {
                val message = activity.getString(sideEffect.resId)

                activity.showToastInActivity(
                    SolmeNoComponents.RedMessage(message)
                )
            }

            EnterPhoneSideEffect.Finish -> {
                // A null name combined with flag 1, which is FragmentManager's inclusive flag,
                // pops every entry on the back stack rather than just the top one.
                activity.supportFragmentManager.popBackStack(null, 1)
            }

            EnterPhoneSideEffect.ShowMap -> {
                mainScreenRouter.onFragmentReady(activity.supportFragmentManager)
            }

            is EnterPhoneSideEffect.ShowHelp -> {
                helpRouter.openHelp(
                    activity.supportFragmentManager,
                    sideEffect.argument
                )
            }

            EnterPhoneSideEffect.HideKeyboard -> {
                keyboardController?.hide()
            }

            EnterPhoneSideEffect.RequestNotificationPermission -> {
                onRequestNotificationPermission()
            }

            EnterPhoneSideEffect.OnShowHCaptcha -> {
                AnalyticsInteractor.showHCaptcha(
                    activity,
                    {
                        // The success and error callbacks both send CountryPickerAction events
                        // back to the view model, which then decides the next side effect.
                        viewModel.onEvent(CountryPickerAction.OnHCaptchaProcessed(it))
                    }, {
                        viewModel.onEvent(CountryPickerAction.OnHCaptchaError(it))
                    }
                )
            }
        }
    }
}
