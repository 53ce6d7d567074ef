/*
 * Narrows each Long tick to Int; values outside the Int range keep only their low 32 bits.
 */
package ru.altavan.app.ui.main.activation

import io.reactivex.functions.Function

internal object ActivationPresenterStartBookingTimer12 : Function<Long, Int> {
    override fun apply(it: Long): Int {
        return it.toInt()
    }
}
