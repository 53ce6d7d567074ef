@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class LoadPerformanceSuspendLambda(completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return LoadPerformanceSuspendLambda(completion as Continuation<Any?>)
    }

    /**
     * Each call builds a fresh instance and runs it right away. The scope argument is ignored.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return LoadPerformanceSuspendLambda(completion as Continuation<Any?>).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed resume result is rethrown here, before fetching.
        result.getOrThrow()
        return CachedFetcher.fetch()
    }
}
