/*
 * Hosts the boost promo management UI in a fragment. State from the view model is drawn by
 * BoostSuperPromoManagementView, whose events go back to viewModel.handleEvent. One-off effects
 * are collected and passed to handleEffect, which turns them into back navigation, a navigator
 * call or a red toast. These actions need the hosting fragment's activity, so the fragment is
 * passed down with each effect.
 */
package boost.promo.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import zalnonia.ZalnoNiaEffect
import zalnonia.SubscriptionBoostViewModel
import subscription.boost.navigation.BoostPromotionNavigator
import org.koin.compose.koinInject
import ru.altavan.core_android.api.component.BaseFragment
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.createFragmentToast

@Composable
fun BoostSuperPromoManagementScreen(
    fragment: BaseFragment,
    viewModel: SubscriptionBoostViewModel,
    obdaTiaRouter: BoostPromotionNavigator = koinInject()
) {
    // Read through property delegation, so each recomposition uses the current state.
    val state by viewModel.collectState()

    Box {
        BoostSuperPromoManagementView(
            state = state,
            onEvent = viewModel::handleEvent
        )
    }

    // The fragment and navigator captured here are handed to handleEffect for every effect.
    viewModel.collectEffect(
        onSideEffect = { effect ->
            handleEffect(
                fragment = fragment,
                obdaTiaRouter = obdaTiaRouter,
                effect = effect
            )
        }
    )
}

/**
 * requireActivity throws if the fragment is not attached, so these branches must run while it is
 * attached.
 */
private fun handleEffect(
    fragment: BaseFragment,
    obdaTiaRouter: BoostPromotionNavigator,
    effect: ZalnoNiaEffect
) {
    when (effect) {
        ZalnoNiaEffect.OnCloseClicked -> {
            // Pops the activity-level fragment manager, not the fragment's child manager.
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }

        ZalnoNiaEffect.ShowManagementScreen -> {
            // The activity's manager is passed to the navigator as fragmentManager.
            with(fragment.requireActivity().supportFragmentManager) {
                obdaTiaRouter.showBoostSuccess(
                    fragmentManager = this
                )
            }
        }

        // Uses the fixed connection_error string, whereas ShowErrorToast shows the message carried
        // by the effect.
        ZalnoNiaEffect.ShowConnectionErrorToast -> {
            fragment.createFragmentToast(
                toastMessage = ToastMessage.RedMessage(
                    message = fragment.getString(
                        ResourceIds.connection_error
                    )
                )
            )
        }

        is ZalnoNiaEffect.ShowErrorToast -> {
            fragment.createFragmentToast(
                toastMessage = ToastMessage.RedMessage(
                    message = effect.message
                )
            )
        }
    }
}
