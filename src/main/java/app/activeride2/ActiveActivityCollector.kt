package app.activeride2

import bottombar.BottomBarEvent
import kotlinx.coroutines.CoroutineScope

internal class ActiveActivityCollector(
    private val viewModel: MapBookingViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        // State is read once, not observed; with no current activity, no CompleteRent is sent.
        val activity = viewModel.currentState.currentActivity ?: return
        viewModel.bottomBarBus.send(BottomBarEvent.CompleteRent(activity))
    }
}
