/*
 * Passes booking and rental requests straight to OrderApi, renaming the parameters and returning
 * its Result2 unchanged. Each suspend method makes exactly one API call. The class keeps no state
 * besides the injected API.
 */
package app.booking

import app.result2.Result2
import order.api.OrderApi
import ru.altavan.data_ordering.api.entity.BookingResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.RentFinishAllowEntity

class BookingActions(
    private val orderingRepository: OrderApi
) {
    suspend fun createBooking(
        id: String,
        latitude: Double,
        longitude: Double
    ): Result2<BookingResponse> {
        return orderingRepository.createBooking(id = id, lat = latitude, lon = longitude)
    }

    suspend fun cancelBooking(id: String): Result2<Unit> {
        return orderingRepository.cancelBooking(id = id)
    }

    suspend fun reserveScooter(
        scooterIdentifier: String,
        userCoordinates: MapCoordinatesModel
    ): Result2<Unit> {
        // overrideInsufficientBalance is fixed to false here, so callers of this method cannot set
        // it.
        return orderingRepository.confirmReservation(
            scooterIdentifier = scooterIdentifier,
            userCoordinatesModel = userCoordinates,
            overrideInsufficientBalance = false
        )
    }

    suspend fun checkRentFinishAllowed(
        identifier: String,
        latitude: Double,
        longitude: Double,
        accuracy: Float?
    ): Result2<RentFinishAllowEntity> {
        // accuracy may be null and is passed on as it is.
        return orderingRepository.checkFinishAllowed(
            id = identifier,
            lat = latitude,
            lon = longitude,
            accuracyMeters = accuracy
        )
    }

    suspend fun unlockScooter(
        scooterIdentifier: String,
        userCoordinates: MapCoordinatesModel
    ): Result2<Unit> {
        // payDebt is fixed to false here, so callers of this method cannot set it.
        return orderingRepository.unlockTransport(
            scooterIdentifier = scooterIdentifier,
            userCoordinatesModel = userCoordinates,
            payDebt = false
        )
    }
}
