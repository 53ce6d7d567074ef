package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.flow.FlowCollector
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * This is an error callback taking the flow collector and a throwable. It only logs the
 * throwable and returns Unit, so the error does not propagate.
 */
internal class EmitterErrorHandler<T>(
    val emitter: ErrorsEmitter,
) : suspend (FlowCollector<T>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<T>, error: Throwable) {
        val e = error
        emitter.getTag()
        Logger.e(
            "MA_EMITTER_ERROR",
            "Emitter state monitoring error:$e"
        )
    }
}
