package ru.altavan.app.data.repository

import com.akexorcist.googledirection.DirectionCallback
import com.akexorcist.googledirection.model.Direction
import io.reactivex.SingleEmitter
import ru.altavan.app.data.api.model.DirectionsResult
import ru.altavan.app.data.api.model.DistanceResult
import ru.altavan.app.data.api.model.MapCoordinates

/**
 * Passes the first leg of the first route to the emitter: its points, length and time. A failed
 * or empty answer ends the Single with an error.
 */
class DirectionsCallback(private val emitter: SingleEmitter<DirectionsResult>) : DirectionCallback {

    override fun onDirectionSuccess(direction: Direction?) {
        val leg = direction?.takeIf { it.isOK }?.routeList?.firstOrNull()?.legList?.firstOrNull()
        if (leg == null) {
            emitter.tryOnError(IllegalStateException("No route: ${direction?.status}"))
            return
        }
        emitter.onSuccess(
            DirectionsResult(
                leg.directionPoint.map { MapCoordinates(it) },
                DistanceResult(
                    leg.distance.value.toLongOrNull() ?: 0L,
                    leg.distance.text,
                    leg.duration.value.toLongOrNull() ?: 0L,
                    leg.duration.text
                )
            )
        )
    }

    override fun onDirectionFailure(t: Throwable) {
        emitter.tryOnError(t)
    }
}
