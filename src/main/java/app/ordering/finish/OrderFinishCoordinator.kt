/*
 * Wraps order calls for unlocking, ending and cancelling a rental, and after a successful end may
 * persist a fallback position. endOrder picks one of two end-of-rent calls by a remote flag, then
 * passes a successful response to saveFinishCoordinates. That method asks the location provider
 * for a device fix and writes the order's position to the data store only when no fix exists. The
 * order's position comes from findEndCoordinates, which tries several order fields in priority
 * order.
 */
package app.ordering.finish

import app.datastore.AppDataStore
import app.result2.Result2
import location.provider.LocationProvider
import order.api.OrderApi
import ru.altavan.core_datastore.api.entity.Coordinates
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.NewOrderEndingMethodConfiguration
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.data_ordering.api.entity.FinishOrderResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.Order

class OrderFinishCoordinator(
    private val orderingRepository: OrderApi,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val geolocationManager: LocationProvider,
    private val dataStoreRepository: AppDataStore
) {

    suspend fun unlockScooter(scooterIdentifier: String, userCoordinates: MapCoordinatesModel): Result2<Unit> {
        return orderingRepository.confirmReservation(scooterIdentifier, userCoordinates, false)
    }

    suspend fun endOrder(identifier: String, userCoordinates: MapCoordinatesModel): Result2<FinishOrderResponse> {
        // A flag whose isEnabled is null counts as disabled, because only an explicit true selects
        // checkFinishRent; otherwise finishRent is used. Both branches return the response
        // unchanged and save coordinates only on Success.
        val newOrderEndingMethodModel = flagrConfigRepository.getFlagrConfig(NewOrderEndingMethodConfiguration::class.java)
        if(newOrderEndingMethodModel.isEnabled == true){
            val response = orderingRepository.checkFinishRent(identifier, userCoordinates)
            if (response is Result2.Success) saveFinishCoordinates(response.data)
            return response
        }
        val response = orderingRepository.finishRent(identifier, userCoordinates)
        if (response is Result2.Success) saveFinishCoordinates(response.data)
        return response
    }

    suspend fun closeOrder(identifier: String): Result2<Unit> {
        return orderingRepository.cancelOrder(identifier)
    }

    private suspend fun saveFinishCoordinates(response: FinishOrderResponse) {
        // A response with no order gives null here, so nothing is saved.
        val transportLocation = response.order?.let(::findEndCoordinates)
        val currentLocation = geolocationManager.getLocation()
        // The order's position is stored only when the device location is unavailable
        if (currentLocation == null && transportLocation != null) {
            dataStoreRepository.saveCoordinates(
                Coordinates(transportLocation.latitude, transportLocation.longitude, transportLocation.accuracy)
            )
        }
    }

    private fun MapCoordinatesModel?.toMapCoordinates(): MapCoordinates? {
        return this?.let { MapCoordinates(latitude = it.latitude, longitude = it.longitude) }
    }

    private fun findEndCoordinates(order: Order): MapCoordinates? {
        // listOfNotNull drops missing sources and firstOrNull takes the first one left. The
        // priority is end transport location, last track point, customer location, then start
        // location, and the result is null when all four are absent.
        return listOfNotNull(
            order.endTransportLocation.toMapCoordinates(),
            order.track?.lastTrackCoordinates(),
            order.customerLocation.toMapCoordinates(),
            order.startLocation.toMapCoordinates()
        ).firstOrNull()
    }

    private fun List<MapCoordinatesModel?>.lastTrackCoordinates(): MapCoordinates? {
        // Only the final element is read, so a track ending in a null entry gives null even if
        // earlier points exist, and an empty track also gives null.
        return lastOrNull()?.let { MapCoordinates(latitude = it.latitude, longitude = it.longitude) }
    }
}
