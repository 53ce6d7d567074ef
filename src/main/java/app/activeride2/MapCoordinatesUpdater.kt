/*
 * Asks the ordering interactor to unlock the current activity's transport and sends the device's
 * current latitude and longitude with the request.
 */
package app.activeride2

import kotlinx.coroutines.CoroutineScope
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel

internal class MapCoordinatesUpdater(
    private val viewModel: MapBookingViewModel,
) {
    suspend fun run(scope: CoroutineScope) {
        // The call returns without a request if any of the activity, its transport identifier or
        // the location is null.
        val activity = viewModel.uiState.value.currentActivity ?: return
        val id = activity.transportIdentifier ?: return
        val coordinates = viewModel.geolocationManager.getLocation() ?: return
        viewModel.orderingInteractor.unlockScooter(
            id,
            MapCoordinatesModel(coordinates.latitude, coordinates.longitude),
        )
    }
}
