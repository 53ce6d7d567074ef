/*
 * Forwards each ActivitiesResponse a collected flow emits to the map presenter's handleUpdates, in
 * emission order.
 */
package ru.altavan.app.ui.main.map

import kotlinx.coroutines.flow.FlowCollector
import ru.altavan.app.data.api.model.ActivitiesResponse

internal class ActivitiesCollector(private val presenter: MapPresenter) :
    FlowCollector<ActivitiesResponse> {
    override suspend fun emit(value: ActivitiesResponse) {
        presenter.handleUpdates(value)
    }
}
