/*
 * Holds the saved locals and resume state for a suspending run of host.execute.
 */
package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

internal class EmitterContinuation(
    val host: ExitInfoRepositoryImpl,
    impl: Continuation<Any?>?
) : ContinuationImpl(impl) {

    var sender: ExitInfoRepositoryImpl? = null
    var event: AppData? = null
    var batch: ScreenData? = null
    var items: Collection<*>? = null
    var iterator: Iterator<*>? = null
    var collected: Collection<*>? = null
    var timestamp: Long = 0L
    var result: Any? = null
    var stateBits = 0

    /**
     * Stores the Result object itself and sets the sign bit of stateBits, leaving its lower bits
     * unchanged, then re-enters host.execute with this same object.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        stateBits = stateBits or Int.MIN_VALUE
        return host.execute(this)
    }
}
