/*
 * Dispatches a complete-rent action on the bottom-bar actions bus for the activity held in the
 * view model's UI state.
 */
package app.activeride2

import app.rent.state.ActivityAction
import kotlinx.coroutines.CoroutineScope

internal class ActiveActivityCollector(
    private val viewModel: MapBookingViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        // With no current activity, nothing is dispatched.
        val activity = viewModel.uiState.value.currentActivity ?: return
        viewModel.bottomBarActionsBusInteractor.dispatch(ActivityAction.CompleteRent(activity))
    }
}
