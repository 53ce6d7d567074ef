/*
 * Binds ObdaTiaViewModel to ZalnoNiaManagementView. The screen reads the view state and forwards
 * each UI event to onEvent. Each side effect is then mapped to back navigation, a router call or a
 * red toast. The router comes from Koin by default, and callers can pass their own.
 */
package promoview

import subscription.boost.navigation.BoostPromotionNavigator
import subscription.boost.ZalnoNiaEffect
import subscription.boost.ObdaTiaViewModel
import ru.altavan.core_android.api.component.BaseFragment
import app.resources2.ResourceIds
import app.resources2.ToastMessage
import app.resources2.createFragmentToast
import org.koin.compose.koinInject
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Box

@Composable
fun ZalnoNiaManagementScreen(
    fragment: BaseFragment,
    viewModel: ObdaTiaViewModel,
    obdaTiaRouter: BoostPromotionNavigator = koinInject(),
) {
    // The by delegate reads the collected state, so a new state recomposes the view.
    val viewState by viewModel.collectAsState()
    Box {
        ZalnoNiaManagementView(
            state = viewState,
        ) {
            viewModel.onEvent(it)
        }
    }
    // Each delivered effect is handled with the same fragment and router that this screen
    // received.
    viewModel.collectSideEffect {
        screenEffect(fragment, obdaTiaRouter, it)
    }
}


private fun screenEffect(
    fragment: BaseFragment,
    obdaTiaRouter: BoostPromotionNavigator,
    effect: ZalnoNiaEffect
) {
    when (effect) {
        ZalnoNiaEffect.OnCloseClicked -> {
            // Pops the activity's fragment manager, not the fragment's child manager, so the whole
            // screen leaves the back stack.
            fragment.requireActivity().supportFragmentManager.popBackStack()
        }

        ZalnoNiaEffect.ShowManagementScreen -> {
            // The router is handed the activity's fragment manager for its showBoostSuccess call.
            obdaTiaRouter.showBoostSuccess(fragment.requireActivity().supportFragmentManager)
        }

        // The connection error text comes from a fixed resource. ShowErrorToast instead shows
        // its own message as-is.
        ZalnoNiaEffect.ShowConnectionErrorToast -> {
            fragment.createFragmentToast(
                ToastMessage.RedMessage(
                    fragment.getString(
                        ResourceIds.connectionErrorMessage
                    )
                )
            )
        }

        is ZalnoNiaEffect.ShowErrorToast -> {
            fragment.createFragmentToast(
                ToastMessage.RedMessage(
                    effect.message
                )
            )
        }
    }
}
