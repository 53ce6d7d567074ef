/*
 * Three booking effects: finish, close with a finished flag, or error with a nullable message and
 * default string resource.
 */
package ru.altavan.feature_booking.impl.presentation

import androidx.annotation.StringRes

sealed class BookingEffect {

    data object Finish : BookingEffect()

    data class OnCloseBooking(val isBookingFinish: Boolean) : BookingEffect()

    data class ShowErrorMessage(
        val message: String?,
        @StringRes val defaultMessageRes: Int
    ) : BookingEffect()
}
