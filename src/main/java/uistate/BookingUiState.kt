package uistate

import androidx.annotation.StringRes

/**
 * The booking screen's state (BookingViewModel): the title and subtitle texts, the countdown shown
 * while a booking runs, and the booked vehicle's number. isBookingFinish is true while the booking
 * runs and can be cancelled, false on the screen that tells it has ended.
 */
data class BookingUiState(
    val isBookingFinish: Boolean = false,
    @StringRes val titleRes: Int? = null,
    @StringRes val subtitleRes: Int? = null,
    val vehicleNumber: String = "",
    val timerText: String = "",
)
