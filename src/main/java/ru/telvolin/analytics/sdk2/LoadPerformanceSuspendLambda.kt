package ru.telvolin.analytics.sdk2

import kotlinx.coroutines.CoroutineScope

internal class LoadPerformanceSuspendLambda : suspend (CoroutineScope) -> Any? {

    /**
     * Each call runs the fetch afresh. The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        return CachedFetcher.fetch()
    }
}
