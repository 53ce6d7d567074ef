/*
 * Books a vehicle at the session's stored coordinates, keeping a loading indicator up for the
 * whole request and passing the new activity or the failure to the presenter.
 */
package ru.altavan.app.ui.main.map

import ru.altavan.app.data.api.model.Vehicle
import ru.altavan.app.data.storage.SessionInfoRepository
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun bookVehicleRequest(
    mapPresenter: MapPresenter,
    vehicle: Vehicle,
    onError: (Throwable) -> Unit
) {
    mapPresenter.view.showLoading()
    try {
        val latitude: Double = SessionInfoRepository.latitude
        val longitude: Double = SessionInfoRepository.longitude
        val bookingData = mapPresenter.orderingRepository.bookBike(
            vehicle.vehicleInfo.identifier, latitude, longitude
        )
        mapPresenter.onBookSuccess(bookingData.activity)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // The caller's onError runs before the presenter's shared handling.
        onError(e)
        mapPresenter.handleError(e)
    } finally {
        // Runs after success, failure and cancellation alike.
        mapPresenter.view.hideLoading()
    }
}
