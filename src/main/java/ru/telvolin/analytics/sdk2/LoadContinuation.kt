/*
 * Suspension state for CookieSyncImpl.runSync, with one CookieSyncImpl slot. Resuming stores the
 * result, sets the sign bit of stateBits and calls runSync again.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class LoadContinuation(private val owner: CookieSyncImpl, completion: Continuation<*>?) : ContinuationImpl(completion) {
    internal var source: CookieSyncImpl? = null
    internal var result: Any? = null
    internal var stateBits: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return owner.runSync(this)
    }
}
