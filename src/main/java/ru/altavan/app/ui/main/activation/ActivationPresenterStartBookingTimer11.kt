/*
 * Maps a tick count to the time left: with timeLeft 60, tick 0 gives 59 and tick 59 gives 0.
 */
package ru.altavan.app.ui.main.activation

import io.reactivex.functions.Function

internal class ActivationPresenterStartBookingTimer11(
    private val timeLeft: Long
) : Function<Long, Long> {
    override fun apply(time: Long): Long {
        return timeLeft - time - 1
    }
}
