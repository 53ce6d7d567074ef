package ru.altavan.app.data.repository

import com.akexorcist.googledirection.DirectionCallback
import com.akexorcist.googledirection.model.Direction
import io.reactivex.SingleEmitter
import ru.altavan.app.data.api.model.DistanceResult

/**
 * Passes the first leg of the first route to the emitter as a DistanceResult; a failed or empty
 * answer ends the Single with an error.
 */
class DistanceCallback(private val emitter: SingleEmitter<DistanceResult>) : DirectionCallback {

    override fun onDirectionSuccess(direction: Direction?) {
        val leg = direction?.takeIf { it.isOK }?.routeList?.firstOrNull()?.legList?.firstOrNull()
        if (leg == null) {
            emitter.tryOnError(IllegalStateException("No route: ${direction?.status}"))
            return
        }
        emitter.onSuccess(
            DistanceResult(
                leg.distance.value.toLongOrNull() ?: 0L,
                leg.distance.text,
                leg.duration.value.toLongOrNull() ?: 0L,
                leg.duration.text
            )
        )
    }

    override fun onDirectionFailure(t: Throwable) {
        emitter.tryOnError(t)
    }
}
