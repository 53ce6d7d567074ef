package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function3
import ru.telvolin.analytics.sdk2.logger.Logger

/**
 * This is an error callback taking a value, a throwable and a continuation. It only logs the
 * throwable and returns Unit, so the error does not propagate.
 */
class EmitterErrorHandler(
    val emitter: ErrorsEmitter,
    continuation: Continuation<Any?>?
) : SuspendLambda(
    3,
    continuation
), Function3<Any?, Throwable?, Continuation<Any?>?, Any?> {

    var error: Throwable? = null

    override fun invoke(
        impl: Any?,
        args: Throwable?,
        appInfo: Continuation<Any?>?
    ): Any? {
        // A fresh handler per call keeps the stored error separate for each invocation.
        val cont = EmitterErrorHandler(
            emitter = emitter,
            continuation = appInfo
        )
        cont.error = args
        return cont.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val e = error
        ErrorsEmitter.getTag(emitter)
        Logger.e(
            "MA_EMITTER_ERROR",
            "Emitter state monitoring error:$e"
        )
        return Unit
    }
}
