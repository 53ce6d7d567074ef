/*
 * Continuation for `ContextDataCache.loadDeviceId`. It keeps the cache it runs against and an
 * operator slot across suspension. On resume it records the result, sets the sign bit of `state`
 * and re-enters `loadDeviceId` with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

class OperatorContinuation : ContinuationImpl {
    val scanner: ContextDataCache
    var operator: ContextDataCache? = null
    var state: Int = 0
    var result: Any? = null

    constructor(scanner: ContextDataCache, completion: Continuation<Any?>?) : super(completion) {
        this.scanner = scanner
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return ContextDataCache.loadDeviceId(scanner, this)
    }
}
