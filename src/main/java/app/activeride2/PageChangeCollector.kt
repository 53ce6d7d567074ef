/*
 * A flow collector that hands each emitted activity snapshot, in order, to the view model's
 * page-change handler.
 */
package app.activeride2

import kotlinx.coroutines.flow.FlowCollector
import obdetor.contract.ActivitiesSnapshot

internal class PageChangeCollector(
    private val viewModel: MapBookingViewModel,
) : FlowCollector<ActivitiesSnapshot> {
    override suspend fun emit(value: ActivitiesSnapshot) {
        viewModel.onPageChanged(value)
    }
}
