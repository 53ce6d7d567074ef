package ru.altavan.app.data.repository

import com.akexorcist.googledirection.DirectionCallback
import com.akexorcist.googledirection.model.Direction
import io.reactivex.SingleEmitter
import ru.altavan.app.data.api.model.DirectionsResult
import ru.altavan.app.data.api.model.MapCoordinates

/**
 * Passes the first leg of the first route to the emitter: its points, length and time. A failed
 * or empty answer ends the Single with an error.
 */
class DirectionsCallback(private val emitter: SingleEmitter<DirectionsResult>) : DirectionCallback {

    override fun onDirectionSuccess(direction: Direction?) {
        val leg = firstLeg(direction, emitter) ?: return
        emitter.onSuccess(DirectionsResult(leg.directionPoint.map { MapCoordinates(it) }, leg.toDistanceResult()))
    }

    override fun onDirectionFailure(t: Throwable) {
        emitter.tryOnError(t)
    }
}
