/*
 * Forwards a finished Coil image request to an ImageTarget. A success result goes to onSuccess and
 * an error result goes to onError, each with the result's drawable. The factory makes a new
 * dispatcher for each target and result pair.
 */
package app.image.target

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/**
 * A [Dispatcher2] that passes the drawable of [result] to [target].
 *
 */
internal class ResultDispatcher(
    private val target: ImageTarget,
    private val result: ImageResult
) : Dispatcher2 {

    override fun dispatch() {
        when (result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    class ResultDispatcherFactory : Dispatcher2.DispatcherFactory {
        override fun create(
            target: ImageTarget,
            result: ImageResult,
        ): Dispatcher2 {
            return ResultDispatcher(target, result)
        }
    }
}
