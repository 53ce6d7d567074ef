/*
 * Forwards BLE processing events to one handler; collectLatest cancels an unfinished handling when
 * a newer event arrives.
 */
package app.activeride2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class BleProcessingCollector(
    private val viewModel: MapBookingViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        viewModel.websocketInteractor.getBleProcessingEvents().collectLatest(BleProcessingHandler(viewModel)::handle)
    }
}
