/*
 * Models start-ride failures as three sealed cases, each carrying optional error text, so callers
 * can branch exhaustively with when.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.entity

sealed class StartRideError(
    open val errorText: String?,
) {
    data class Unavailable(
        override val errorText: String?,
    ) : StartRideError(errorText)

    data class Busy(
        override val errorText: String?,
    ) : StartRideError(errorText)

    data class NoFounds(
        override val errorText: String?,
    ) : StartRideError(errorText)
}
