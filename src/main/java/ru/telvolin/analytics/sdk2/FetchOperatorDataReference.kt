/*
 * Adapts `ContextDataCache.fetchOperatorData` for the bound cache into a function that takes a
 * continuation, so the suspend call can be passed as a value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class FetchOperatorDataReference(private val receiver: ContextDataCache) :
    Function1<Continuation<*>?, Any?>, SuspendFunction {

    override fun invoke(p1: Continuation<*>?): Any? {
        return ContextDataCache.fetchOperatorData(receiver as ContextDataCache, p1)
    }
}
