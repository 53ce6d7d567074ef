/*
 * Pairs a vehicle with two purchase flags for a booking.
 */
package app.ride

import ru.altavan.base_transport.api.entity.Vehicle

data class BookingModel(
    val vehicle: Vehicle,
    val isSolteTiaBought: Boolean,
    val isSubscriptionBought: Boolean,
)
