@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Suspend reference to fetchOperatorData. Arity 1 counts only the continuation, which invoke
 * passes through with the receiver.
 */
internal class FetchOperatorDataReference(receiver: ContextDataCache) :
    FunctionReferenceImpl(1, receiver, ContextDataCache::class.java, "fetchOperatorData", "fetchOperatorData(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0),
    Function1<Continuation<*>?, Any?>, SuspendFunction {

    override fun invoke(p1: Continuation<*>?): Any? {
        return ContextDataCache.fetchOperatorData(receiver as ContextDataCache, p1)
    }
}
