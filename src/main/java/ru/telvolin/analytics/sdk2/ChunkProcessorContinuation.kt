/*
 * Carries resume state for InstallReferrerFetcher.fetchRuStoreReferrer between suspensions. On
 * resumption it saves the value, marks label and calls fetchRuStoreReferrer again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

/**
 * Состояние продолжения для [InstallReferrerFetcher.fetchRuStoreReferrer] между точками приостановки.
 */
internal class ChunkProcessorContinuation(
    private val owner: InstallReferrerFetcher,
    completion: Continuation<Any?>
) : ContinuationImpl(completion as Continuation<Any?>?) {
    var processor: InstallReferrerFetcher? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        // Setting the top bit leaves the low bits of label unchanged.
        this.label = this.label or Int.MIN_VALUE
        return owner.fetchRuStoreReferrer(this)
    }
}
