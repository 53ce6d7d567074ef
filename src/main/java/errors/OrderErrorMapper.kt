/*
 * Maps an order transport response to an ActivationError with one exhaustive when over the result
 * code. The first server message travels along as each error's title.
 */
package errors

import ru.altavan.data_ordering.api.entity.OrderTransportResponse
import ru.altavan.data_ordering.api.entity.OrderTransportResponse.OrderResult
import ru.altavan.feature_new_start_ride.impl.presentation.entity.ActivationError

/**
 * Turns a refused order (api/v1/order/make answered with succeeded = false) into the error the
 * activation sheet shows: the server's first message becomes the title, the result code picks the
 * subtitle and the buttons.
 */
class OrderErrorMapper {

    fun getOrderingError(response: OrderTransportResponse): ActivationError {
        // Takes the first message of the first error entry. It is null when errors, that entry or
        // its message list is null or empty.
        val title = response.errors?.firstOrNull()?.value?.firstOrNull()
        return when (response.result) {
            OrderResult.TooManyRequests -> ActivationError.TooManyRequests(title)
            OrderResult.DistanceIsTooFar -> ActivationError.DistanceIsTooFar(title)
            OrderResult.TransportAvailableWithoutGps -> ActivationError.GeoProblems(title)
            OrderResult.PaymentTransactionError -> ActivationError.NotEnoughMoney(title)
            OrderResult.TripPassWithBelvaNo -> ActivationError.PromoCodeCantBeApplied(title)
            OrderResult.RateNotFound -> ActivationError.TariffNotFound(title)
            // The rate limit error and an existing order both show as the max activity limit.
            OrderResult.ErrorRateMaxLimit,
            OrderResult.AlreadyHasOrder -> ActivationError.MaxActivityLimit(title)
            // Either vehicle kind being already ordered or busy becomes one AlreadyBooked error.
            OrderResult.ScooterAlreadyOrdered,
            OrderResult.BikeAlreadyOrdered,
            OrderResult.ScooterBusy,
            OrderResult.BikeBusy -> ActivationError.AlreadyBooked(title)
            OrderResult.ErrorYouWereBlocked -> ActivationError.AccountBlocked(title)
            OrderResult.ScooterNotFound,
            OrderResult.HasNoBookingsToday -> ActivationError.Unchecked(title)
            // Example: result Default with no messages gives ActivationError.Default, while result
            // Default with message "X" gives Unchecked("X"). The null branch covers a response
            // that carries no result code.
            OrderResult.Default, null -> if (title != null) ActivationError.Unchecked(title) else ActivationError.Default
        }
    }
}
