/*
 * Draws the CyviRio auth screen from the view model's state and turns its side effects into toasts
 * and navigation. State goes into CyviRioView, which sends user events back through
 * viewModel.onEvent. Effects arrive through collectSideEffect and are handled with the hosting
 * activity or the given fragment's fragment managers. The payment selector and the help and auth
 * navigators come from Koin unless passed in.
 */
package ru.altavan.feature_auth.impl.presentation.cyviRio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import auth.navigation.AuthNavigator
import app.help.HelpNavigator
import kotlinx.coroutines.launch
import org.koin.androidx.compose.get
import selector.PaymentMethodSelectorApi as PaymentMethodSelector
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import ru.altavan.feature_auth.api.PridaViaStageArgument
import ru.altavan.feature_help.api.HelpArgument
import ui.compose.systemBarsConfiguration

@Composable
internal fun CyviRioScreen(
    viewModel: CyviRioAuthViewModel,
    fragment: CyviRioWebViewFragment,
    paymentMethodSelector: PaymentMethodSelector = get(),
    helpRouter: HelpNavigator = get(),
    authRouter: AuthNavigator = get()
) {
    val state by viewModel.collectAsState()
    // The cast throws if the composition's context is not a FragmentActivity; its
    // supportFragmentManager is needed for the payment-method screen.
    val activityContext = (LocalContext.current as FragmentActivity)
    val coroutineScopeCompose = rememberCoroutineScope()

    CyviRioView(
        state,
        viewModel::onEvent
    )

    viewModel.collectSideEffect { effect ->
        when (effect) {
            is CyviRioEffect.ShowError -> {
                // An empty msg, which is the ShowError default, falls back to the default error
                // string resource.
                val message =
                    effect.msg.ifEmpty { activityContext.getString(ResourceIds.error_message_default) }
                activityContext.showToastInActivity(
                    ToastMessage.RedMessage(message)
                )
            }

            is CyviRioEffect.ShowMelvoTorScreen -> {
                // This launch is tied to the composition and is cancelled when CyviRioScreen leaves
                // it.
                coroutineScopeCompose.launch {
                    paymentMethodSelector.showMelvoTorScreen(
                        activity = activityContext,
                        fragmentManager = activityContext.supportFragmentManager,
                        paymentMethods = effect.paymentMethodsArgument,
                        entryPoint = "auth"
                    )
                }
            }

            is CyviRioEffect.Finish -> {
                // Pops this screen off the parent's back stack first. When isNeedVerification is
                // true, it then opens the verification screen on the activity's fragment manager
                // with Verify(false).
                fragment.parentFragmentManager.popBackStack()
                if (effect.isNeedVerification) authRouter.showPridaViaScreen(
                    fragmentManager = fragment.requireActivity().supportFragmentManager,
                    verificationStage = PridaViaStageArgument.Verify(false)
                )
            }

            CyviRioEffect.ShowHelpSheet -> {
                // Help opens with a default HelpArgument on the activity's fragment manager rather
                // than the fragment's parent manager.
                helpRouter.openHelp(
                    fragmentManager = fragment.requireActivity().supportFragmentManager,
                    argument = HelpArgument()
                )
            }
        }
    }

    systemBarsConfiguration()
}
