/*
 * Hosts the freeze info sheet by passing the view model's current state to FreezeInfoView and
 * reacting to one-off FreezeAction side effects. Close collapses and closes the sheet. Proceed
 * opens two screens on the activity's support fragment manager through a router that Koin injects
 * by default.
 */
package freeze.info.ui

import androidx.compose.runtime.Composable
import app.premium.freeze.FreezeAction
import app.premium.freeze.FreezeViewModel
import app.subscription.routing.SubscriptionRouter
import org.koin.compose.koinInject
import ru.altavan.feature_subscription.mts_premium.impl.freeze_info.FreezeInfoSheet

@Composable
internal fun FreezeInfoScreen(
    viewModel: FreezeViewModel,
    freezeInfoSheet: FreezeInfoSheet,
    brabeRoSubscriptionRouter: SubscriptionRouter = koinInject(),
) {
    // The current state is read again on each recomposition and drives the view.
    val state = viewModel.collectAsState().value
    FreezeInfoView(state)
    viewModel.collectSideEffect { freezeAction ->
        when (freezeAction){
            FreezeAction.Close ->{
                freezeInfoSheet.collapseAndClose()
            }
            FreezeAction.Proceed ->{
                // Both screens use the same fragment manager and are requested in order: the
                // subscriptions list first, then the boost screen.
                val supportFragmentManager = freezeInfoSheet.requireActivity().supportFragmentManager
                brabeRoSubscriptionRouter.showSubscriptionsList(
                    fragmentManager = supportFragmentManager,
                )
                brabeRoSubscriptionRouter.showBoostScreen(
                    fragmentManager = supportFragmentManager
                )
            }
        }
    }
}
