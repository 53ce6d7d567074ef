/*
 * Continuation for CookieSyncImpl.matchCookie: on resume it stores the result, sets label's sign
 * bit and calls matchCookie again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2


internal class ResumeContinuation4(private val outer: CookieSyncImpl, completion: ContinuationImpl?) :
        ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return outer.matchCookie(null, this)
    }
}
