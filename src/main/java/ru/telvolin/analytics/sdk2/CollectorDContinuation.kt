/*
 * Resumes ContextDataCache.loadDeviceModel after a suspension by storing the incoming result and
 * re-entering that method with this object.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

/**
 * The continuation used to resume [ContextDataCache.loadDeviceModel] after a suspension.
 */
internal class CollectorDContinuation(
    private val owner: ContextDataCache,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {

    var collector: ContextDataCache? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets only the sign bit, so the lower label bits stay and loadDeviceModel can see it is
        // being resumed.
        label = label or Integer.MIN_VALUE
        return owner.loadDeviceModel(this)
    }
}
