/*
 * Stores each resume result, sets the top bit of label, and calls ContextDataCache.loadTimezone
 * again with the owner and this object as its continuation.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class ConfigResumeContinuation(
    private val owner: ContextDataCache,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var source: ContextDataCache? = null
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return ContextDataCache.loadTimezone(owner, this)
    }
}
