/*
 * Decides whether cached errors should be sent now. Network traffic must be enabled in the
 * settings and the network state must not be `SingletonMarkerB`. If so, sending happens once the
 * error count reaches the configured minimum, or when idle has finished and at least one error is
 * cached. The inputs and the decision are logged at verbose level.
 */
package ru.telvolin.analytics.sdk2

import ru.telvolin.analytics.sdk2.logger.Logger

internal class ErrorSendCondition(
    val emitter: ErrorsEmitter,
) : suspend (Any?, Any?, Any?, Any?) -> Boolean {

    // The four arguments are the combined values: idle finished, error count, settings and network state.
    override suspend fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Boolean {
        // The casts throw if the combined values arrive in a different order or with other types.
        val isIdleFinished = p1 as Boolean
        val errorCount = (p2 as Number).toInt()
        val settings = p3 as Configuration2
        val networkState = p4 as SingletonMarker?
        val isTimeToSend: Boolean = isIdleFinished
        val cacheErrorCount: Int = errorCount
        val errorsConfig: Configuration2 = settings
        val networkStateIs: SingletonMarker? = networkState
        val isNetworkEnabledConf: Boolean = errorsConfig.isNetworkTrafficEnabled()
        val isNetworkOk: Boolean =
            isNetworkEnabledConf && networkStateIs !is SingletonMarker.SingletonMarkerB
        val minErrorsInCache: Int = errorsConfig.getMinErrorsInCache()
        // Example: with a minimum of 10 and 3 cached errors, errors are sent only if idle has
        // finished. With 0 errors they are never sent. With 12 errors they are sent whatever the
        // idle state.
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
