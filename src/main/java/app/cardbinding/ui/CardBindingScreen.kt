/*
 * Hosts the card-binding flow in Compose on top of a fragment. The screen's state is collected
 * from the view model, and the screen state picks which view is drawn. Side effects come back from
 * the view model. Most of them are passed straight back to it as new events, so the view model
 * moves the flow along one step at a time. The rest work on fragments: they show the 3-DS dialog,
 * post a fragment result, pop the back stack or pass the fragment manager to a router.
 */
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
import wt.CardDataEnteringView
import org.koin.compose.currentKoinScope
import fragmentcallbacks.FragmentListener
import ru.cloudpayments.sdk.ui.dialogs.ThreeDsDialogFragment
import ui.compose.systemBarsConfiguration
import ui.systembars.SystemBarsEffect
import app.cardbinding.ui.BindingAction.AddCardClicked
import app.cardbinding.ui.BindingAction.CardAddedAction
import app.cardbinding.ui.BindingAction.CardAddErrorAction
import app.cardbinding.ui.BindingAction.ThreeDsChallenge
import app.cardbinding.ui.BindingAction.Completed
import app.cardbinding.ui.BindingAction.NavigateToCards
import app.cardbinding.ui.BindingAction.ShowBindingScreen
import app.cardbinding.ui.BindingAction.CardAddSuccess
import app.cardbinding.ui.BindingAction.CloseScreen
import app.cardbinding.ui.BindingAction.ProfileLoaded
import app.cardbinding.ui.BindingAction.ShowCyviRioPromotion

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
    // The hosting context must be a `FragmentActivity`. Any other context fails this cast.
    val activity = LocalContext.current as FragmentActivity

    val state by viewModel.collectAsState()

    // Every branch of this `when` is handled. It reacts only to effects and leaves state changes
    // to `state` above.
    viewModel.collectSideEffect {
        when (it) {
            // The form's values go back as a request for their CloudPayments cryptogram.
            is AddCardClicked -> {
                viewModel.handleEvent(BindingScreenEvent.VerifyCardCryptogram(it.cardNumber, it.cardDate, it.cvv))
            }

            is CardAddedAction -> {
                // If `acquire` is null, `type` is used instead. A null cryptogram or type becomes
                // an empty string.
                viewModel.handleEvent(BindingScreenEvent.BindingResponse(it.cryptogram.orEmpty(), it.acquire ?: it.type.orEmpty()))
            }

            is ThreeDsChallenge -> {
                // The dialog's class name doubles as its fragment tag. Its result reaches the
                // container fragment through the activity (AuthorizationListener).
                val name = ThreeDsDialogFragment::class.java.name
                ThreeDsDialogFragment.newInstance(it.md, it.paReq, it.acsUrl).show(
                    activity.supportFragmentManager,
                    name,
                )
            }

            is CardAddErrorAction -> {
                // The error message goes back as an event, so the view model decides how to show
                // it.
                viewModel.handleEvent(BindingScreenEvent.VerifyError(it.message))
            }

            Completed -> viewModel.handleEvent(BindingScreenEvent.CardsAdded)

            NavigateToCards -> viewModel.handleEvent(BindingScreenEvent.OnBindingSuccess)

            ShowBindingScreen -> viewModel.handleEvent(BindingScreenEvent.CheckGooglePay)

            // The "CARD_BOUND_RESULT_KEY" string must match the key the listening side registers.
            CardAddSuccess -> {
                // The result is posted before the promotion check starts, so the listener hears
                // about the bound card whatever the promotion branch does next.
                fragment.setFragmentResult("CARD_BOUND_RESULT_KEY", CardBoundResult())
                viewModel.handleEvent(BindingScreenEvent.CheckCyviRioPromotion)
            }

            CloseScreen -> {
                // This pops the activity's back stack, not a child manager of `fragment`.
                activity.supportFragmentManager.popBackStack()
            }

            ProfileLoaded -> {
                // The router gets the activity-level manager, the same one the 3-DS dialog uses.
                mainScreenRouter.onFragmentReady(activity.supportFragmentManager)
            }

            ShowCyviRioPromotion -> {
                authRouter.showVelviTix(activity.supportFragmentManager)
            }
        }
    }

    Box(
        modifier = Modifier.systemBarsConfiguration("CloudPaymentsCardBindingScreen"),
    ) {
        // Only `CardEntering` shows the entry form with its "later" callback. Every other screen
        // state falls through to `CardBindingView`.
        when (state.screenState) {
            BindingScreenState.CardEntering ->
                CardDataEnteringView(
                    state = state,
                    onEvent = { viewModel.handleEvent(it) },
                    onLaterClick = onBackClick,
                )

            else ->
                CardBindingView(
                    state = state,
                    onEvent = { viewModel.handleEvent(it) },
                )
        }
    }

    SystemBarsEffect()
}
