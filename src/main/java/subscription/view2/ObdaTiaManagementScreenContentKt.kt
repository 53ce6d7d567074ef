/*
 * Picks the loading view or the full management view from state.isLoading, and in the loading case
 * maps back presses to OnBackClicked. The new tariff plan dialog is emitted in both branches, its
 * visibility is driven by state.showDialog, and accepting it sends OnDialogAccepted.
 */
package subscription.view2

import androidx.compose.runtime.Composable
import app.boost.management.ObdaTiaManagementState
import app.boost.management.SubscriptionAction
import app.pricing.SubscriptionDialogs

@Composable
internal fun ObdaTiaManagementScreenContent(
    state: ObdaTiaManagementState,
    subscriptionsComponents: SubscriptionDialogs,
    onEvent: (SubscriptionAction) -> Unit,
) {
    if (state.isLoading) {
        ObdaTiaManagementLoadingView { onEvent(SubscriptionAction.OnBackClicked) }
    } else {
        ObdaTiaManagementView(
            state,
            onEvent,
            subscriptionsComponents
        )
    }
    NewTariffPlanPopUpDialog(visible = state.showDialog) { onEvent(SubscriptionAction.OnDialogAccepted) }
}
