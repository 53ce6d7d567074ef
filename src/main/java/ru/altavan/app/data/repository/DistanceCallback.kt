package ru.altavan.app.data.repository

import com.akexorcist.googledirection.DirectionCallback
import com.akexorcist.googledirection.model.Direction
import com.akexorcist.googledirection.model.Leg
import io.reactivex.SingleEmitter
import ru.altavan.app.data.api.model.DistanceResult

/**
 * Passes the first leg of the first route to the emitter as a DistanceResult; a failed or empty
 * answer ends the Single with an error.
 */
class DistanceCallback(private val emitter: SingleEmitter<DistanceResult>) : DirectionCallback {

    override fun onDirectionSuccess(direction: Direction?) {
        val leg = firstLeg(direction, emitter) ?: return
        emitter.onSuccess(leg.toDistanceResult())
    }

    override fun onDirectionFailure(t: Throwable) {
        emitter.tryOnError(t)
    }
}

/** The first leg of the first route; a failed or empty answer ends the emitter's Single with an error instead. */
internal fun firstLeg(direction: Direction?, emitter: SingleEmitter<*>): Leg? {
    val leg = direction?.takeIf { it.isOK }?.routeList?.firstOrNull()?.legList?.firstOrNull()
    if (leg == null) emitter.tryOnError(IllegalStateException("No route: ${direction?.status}"))
    return leg
}

internal fun Leg.toDistanceResult() = DistanceResult(
    distance.value.toLongOrNull() ?: 0L,
    distance.text,
    duration.value.toLongOrNull() ?: 0L,
    duration.text
)
