@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.internal.FunctionReferenceImpl

// Suspend reference to ContextDataCache.fetchDeviceType bound to its receiver.
public class DeviceTypeFunctionReference(receiver: ContextDataCache) : FunctionReferenceImpl(1,receiver,ContextDataCache::class.java,"fetchDeviceType","fetchDeviceType(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",0),
    Function1<Any?, Any?>, SuspendFunction {

    /**
     * The only argument is the continuation. fetchDeviceType runs on the bound receiver without
     * dispatching, returning COROUTINE_SUSPENDED if it suspends, otherwise its result.
     */
    override fun invoke(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val continuation = p1 as Continuation<Any?>
        val fetch: suspend () -> Any? = (receiver as ContextDataCache)::fetchDeviceType
        return fetch.startCoroutineUninterceptedOrReturn(continuation)
    }
}
