/*
 * Composable that draws the authorization screen from the view model's state and turns its one-off
 * side effects into navigation, toasts and a payment-method screen. State from
 * viewModel.collectAsState goes to MelsaLioView while the connection is Processing, and to
 * MtsIdMessage otherwise. Both send user events back through viewModel.onEvent. Side effects
 * arrive through collectSideEffect and are mapped to router calls on the fragment manager of the
 * hosting activity or fragment. The composable assumes its context is a FragmentActivity.
 */
package ru.altavan.feature_auth.impl.presentation.melsaLio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import fragmentcallbacks.FragmentListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import melsalio.ui.MelsaLioView
import melsalio.ui.MtsIdMessage
import auth.navigation.AuthNavigator
import org.koin.compose.koinInject
import selector.PaymentMethodSelectorApi as PaymentMethodSelector
import resources.StringResources
import app.resources2.ToastMessage
import app.resources2.showToastInActivity
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.feature_auth.api.MelsaLioArgument
import ru.altavan.feature_auth.impl.presentation.melsaLio.MelsaLioState.MtsIdConnectionState
import app.ui.topbar.ProcessingState
import ui.compose.systemBarsConfiguration

/**
 * Enter-point для запуска экрана авторизации через MTS ID.
 */
@Composable
internal fun MelsaLioScreen(
    viewModel: MelsaLioViewModel,
    fragment: MelsaLioWebViewFragment,
    authRouter: AuthNavigator = koinInject(),
    mainScreenRouter: FragmentListener = koinInject(),
    paymentMethodSelector: PaymentMethodSelector = koinInject()
) {

    val state by viewModel.collectAsState()

    // The cast throws ClassCastException if the screen is hosted outside a FragmentActivity. The
    // activity supplies the fragment manager for most actions and hosts the toast.
    val activity: FragmentActivity = LocalContext.current as FragmentActivity
    // Scope tied to this composition, used so the suspending payment-method call below is
    // cancelled when the screen leaves composition.
    val scope: CoroutineScope = rememberCoroutineScope()

    val mtsIdConnectionState = state.mtsIdConnectionState
    // Processing shows the web-view content. Every other state shows a status message whose loader
    // and text come from the same state: Success gives the success string, Error shows its own
    // message, and any state not listed falls back to Loading with the status string.
    when (mtsIdConnectionState) {
        MtsIdConnectionState.Processing -> MelsaLioView(state) { viewModel.onEvent(it) }
        else ->
            MtsIdMessage(
                loaderState = when (mtsIdConnectionState) {
                    MtsIdConnectionState.Success -> ProcessingState.Success()
                    is MtsIdConnectionState.Error -> ProcessingState.Error
                    else -> ProcessingState.Loading
                },
                message = when (mtsIdConnectionState) {
                    MtsIdConnectionState.Success -> stringResource(StringResources.id_connection_success)
                    is MtsIdConnectionState.Error -> mtsIdConnectionState.message
                    else -> stringResource(StringResources.id_connection_status)
                },
                onEvent = viewModel::onEvent
            )
    }

    viewModel.collectSideEffect {

        when (it) {
            is MelsaLioAction.ShowMap -> {
                mainScreenRouter.onFragmentReady(fragmentManager = activity.supportFragmentManager)
            }

            MelsaLioAction.Exit -> {
                // Exit pops the top entry of the fragment manager that holds this fragment.
                fragment.parentFragmentManager.popBackStack()
            }

            is MelsaLioAction.NavigateToNativeAuth -> {
                authRouter.showEnterPhone(
                    fragmentManager = fragment.requireActivity().supportFragmentManager,
                    argument = it.argument
                )
            }

            is MelsaLioAction.ShowError -> {
                // An empty message is replaced by the default error string, so the toast never
                // shows blank text.
                activity.showToastInActivity(
                    ToastMessage.RedMessage(
                        message = it.msg.ifEmpty { activity.getString(StringResources.error_default) }
                    )
                )
            }

            is MelsaLioAction.ShowMelvoTorScreen -> {
                scope.launch {
                    paymentMethodSelector.showMelvoTorScreen(
                        activity = activity,
                        fragmentManager = activity.supportFragmentManager,
                        paymentMethods = it.paymentMethodsArgument,
                        entryPoint = "auth"
                    )
                }
            }

            is MelsaLioAction.ShowEnterCode -> {
                when (it.authProvider) {
                    AuthMethodConfig.AuthProvider.SMS ->
                        authRouter.showSmsCode(activity.supportFragmentManager, it.smsCodeArgument)

                    // This case opens the same screen flow again, passing only the phone taken
                    // from the SMS-code argument.
                    AuthMethodConfig.AuthProvider.MTS_ID ->
                        authRouter.showMelsaLio(
                            activity.supportFragmentManager,
                            MelsaLioArgument(phoneNumber = it.smsCodeArgument.phone)
                        )
                }
            }

            MelsaLioAction.ShowVelviTix -> {
                authRouter.showVelviTix(
                    fragmentManager = activity.supportFragmentManager
                )
            }
        }
    }

    systemBarsConfiguration()
}
