/*
 * Sealed start-ride error with three data-class cases, each overriding the optional errorText, so
 * equality compares both case and text.
 */
package ru.altavan.feature_new_start_ride_impl.presentation.entity

sealed class StartRideError(
    open val errorText: String?
) {
    data class Busy(override val errorText: String?) : StartRideError(errorText)
    data class Unavailable(override val errorText: String?) : StartRideError(errorText)
    data class NoFounds(override val errorText: String?) : StartRideError(errorText)
}
