package ru.altavan.feature_booking.impl.presentation

/**
 * Events for the booking screen; BookingContainerFragment sends Init on each resume.
 */
internal sealed class BookingEvent {
    data object Init: BookingEvent()
    data object CloseBookingEvent : BookingEvent()
    data object CancelBookingEvent : BookingEvent()
}
