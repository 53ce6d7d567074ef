package app.cardbinding.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import auth.navigation.AuthNavigator
import bundles.CardBoundResult
import card.binding.view.CardBindingView
import card.entering.view.cardDataEnteringView
import org.koin.compose.currentKoinScope
import fragmentcallbacks.FragmentListener
import ru.cloudpayments.sdk.ui.dialogs.ThreeDsDialogFragment
import ui.compose.systemBarsConfiguration
import ui.systembars.SystemBarsEffect
import app.cardbinding.ui.BindingAction.CardAddedAction
import app.cardbinding.ui.BindingAction.CardAddErrorAction
import app.cardbinding.ui.BindingAction.ShowThreeDs
import app.cardbinding.ui.BindingAction.ShowError
import app.cardbinding.ui.BindingAction.CardBound
import app.cardbinding.ui.BindingAction.CloseScreen
import app.cardbinding.ui.BindingAction.ActivateNone
import app.cardbinding.ui.BindingAction.OpenAuth
import app.cardbinding.ui.BindingAction.CloseFragment
import app.cardbinding.ui.BindingAction.OpenMain
import app.cardbinding.ui.BindingAction.RenewEvent

/**
 * The routers default to Koin lookups, remembered per scope. Tests can pass their own.
 */
@Composable
fun CardDataEnteringScreen(
    fragment: Fragment,
    viewModel: AddCardViewModel,
    onBackClick: () -> Unit,
    mainScreenRouter: FragmentListener = currentKoinScope().let { scope ->
        remember(null, scope) { scope.get<FragmentListener>() }
    },
    authRouter: AuthNavigator = currentKoinScope().let { scope ->
        remember(null, scope) { scope.get<AuthNavigator>() }
    },
) {
    // The cast throws if the hosting context is not a FragmentActivity. The dialogs and navigation
    // below all need its supportFragmentManager.
    val activity = LocalContext.current as FragmentActivity

    val state by viewModel.collectAsState()

    viewModel.collectSideEffect {
        when (it) {
            is ShowThreeDs -> {
                // The dialog's class name doubles as its fragment tag.
                val name = ThreeDsDialogFragment::class.java.name
                ThreeDsDialogFragment.newInstance(it.md, it.paReq, it.acsUrl).show(
                    activity.supportFragmentManager,
                    name,
                )
            }

            is ShowError -> {
                // Several side effects are fed back in as screen events, so the view model owns
                // the resulting state change.
                viewModel.handleEvent(
                    BindingScreenEvent.ShowError(it.buttonAction, it.renew, it.event),
                )
            }

            is CloseScreen -> {
                viewModel.handleEvent(BindingScreenEvent.Back)
            }

            is CloseFragment -> {
                // This pops the activity-level back stack, not the fragment's child stack.
                activity.supportFragmentManager.popBackStack()
            }

            is CardAddErrorAction -> {
                viewModel.handleEvent(BindingScreenEvent.CardAddError(it.throwable))
            }

            // The view model sees CardBound before the result is posted. The
            // "CARD_BOUND_RESULT_KEY" string must match the key the listening side registers.
            CardBound -> {
                viewModel.handleEvent(BindingScreenEvent.CardBound)
                fragment.setFragmentResult("CARD_BOUND_RESULT_KEY", CardBoundResult())
            }

            is CardAddedAction -> {
                viewModel.handleEvent(BindingScreenEvent.CardAdded(it.toAdd, it.cardId))
            }

            is ActivateNone -> {
                viewModel.handleEvent(BindingScreenEvent.Idle)
            }

            is RenewEvent -> {
                viewModel.handleEvent(BindingScreenEvent.Renew)
            }

            is OpenMain -> {
                mainScreenRouter.onFragmentReady(activity.supportFragmentManager)
            }

            is OpenAuth -> {
                authRouter.showVelviTix(activity.supportFragmentManager)
            }
        }
    }

    Box(
        modifier = Modifier.systemBarsConfiguration("CloudPaymentsCardBindingScreen"),
    ) {
        // Only CardEntering shows the input form. Every other state falls through to the binding
        // view.
        when (state.screenState) {
            BindingScreenState.CardEntering ->
                cardDataEnteringView(
                    bindingState = state,
                    onEvent = { viewModel.handleEvent(it) },
                    onBackClick = onBackClick,
                )

            else ->
                CardBindingView.showCardBinding(
                    state = state,
                    onAction = { viewModel.handleEvent(it) },
                )
        }
    }

    SystemBarsEffect()
}
