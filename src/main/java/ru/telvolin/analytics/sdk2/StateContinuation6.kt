/*
 * Suspension state for InstallReferrerCacheRepo.loadConfig, with a Mutex slot. Resuming stores the
 * result in value, sets the sign bit of stateBits and re-enters loadConfig.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

internal class StateContinuation6(private val owner: InstallReferrerCacheRepo, completion: Continuation<*>?) : ContinuationImpl(completion) {
    internal var result: Any? = null
    internal var callback: Mutex? = null
    internal var value: Any? = null
    internal var stateBits: Int = 0
    override fun invokeSuspend(value: Result<Any?>): Any? {
        this.value = value
        stateBits = stateBits or Int.MIN_VALUE
        return owner.loadConfig(this)
    }
}
