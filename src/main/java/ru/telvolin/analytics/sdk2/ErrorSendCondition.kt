@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import ru.telvolin.analytics.sdk2.logger.Logger

internal class ErrorSendCondition : SuspendLambda, Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    var isIdleFinished: Boolean = false
    var errorCount: Int = 0
    lateinit var settings: Configuration2
    var networkState: SingletonMarker? = null
    val emitter: ErrorsEmitter

    constructor(errorsEmitter: ErrorsEmitter, completion: Continuation<Any?>?) : super(5, completion) {
        this.emitter = errorsEmitter
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Any? {
        // Each call builds a new instance, so concurrent calls never share fields. The fifth
        // argument is the continuation, and the first four are the combined values.
        val condition = ErrorSendCondition(emitter, p5 as Continuation<Any?>?)
        condition.isIdleFinished = p1 as Boolean
        condition.errorCount = (p2 as Number).toInt()
        condition.settings = p3 as Configuration2
        condition.networkState = p4 as SingletonMarker?
        return condition.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val isTimeToSend: Boolean = isIdleFinished
        val cacheErrorCount: Int = errorCount
        val errorsConfig: Configuration2 = settings
        val networkStateIs: SingletonMarker? = networkState
        val isNetworkEnabledConf: Boolean = errorsConfig.isNetworkTrafficEnabled()
        val isNetworkOk: Boolean =
            isNetworkEnabledConf && networkStateIs !is SingletonMarker.SingletonMarkerB
        val minErrorsInCache: Int = errorsConfig.getMinErrorsInCache()
        // Sends only when network traffic is enabled and the state is not SingletonMarkerB.
        // Example with a minimum of 10: a count of 12 sends, a count of 3 sends only after idle
        // finished, and a count of 0 never sends.
        val withErrors: Boolean = isNetworkOk &&
                (cacheErrorCount >= minErrorsInCache || cacheErrorCount > 0 && isTimeToSend)

        ErrorsEmitter.getTag(emitter)
        Logger.v(
            "MA_EMITTER_ERROR",
            "Is time to send Errors:$withErrors, isNetworkOk:$isNetworkOk, count:$cacheErrorCount, minErrorsInCache:$minErrorsInCache, isIdleFinished:$isTimeToSend"
        )

        return withErrors
    }
}
