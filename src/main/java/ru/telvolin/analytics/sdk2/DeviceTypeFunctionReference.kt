/*
 * Adapts fetchDeviceType to the raw suspend-call shape. invoke takes the caller's Continuation as
 * its only argument and returns what startCoroutineUninterceptedOrReturn gives, which is either
 * the result itself or the suspension marker.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Suspend reference to ContextDataCache.fetchDeviceType bound to its receiver.
public class DeviceTypeFunctionReference(private val receiver: ContextDataCache) :
    Function1<Any?, Any?>, SuspendFunction {

    override fun invoke(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val continuation = p1 as Continuation<Any?>
        val fetch: suspend () -> Any? = (receiver as ContextDataCache)::fetchDeviceType
        return fetch.startCoroutineUninterceptedOrReturn(continuation)
    }
}
