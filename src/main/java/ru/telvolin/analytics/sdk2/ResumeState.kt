/*
 * A continuation that keeps a suspended call's variables and step label between suspensions and,
 * when resumed, re-enters outer.resume with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2

import kotlin.coroutines.Continuation

class ResumeState(
    private val outer: ResumeOwner,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var owner: ResumeOwner? = null

    var pending: RequestSender? = null

    var key: String? = null

    var flowId: String? = null

    var result: Any? = null

    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the top bit, keeping the step number in the lower bits.
        label = label or Int.MIN_VALUE
        return outer.resume(this)
    }
}
