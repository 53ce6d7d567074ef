/*
 * Continuation that carries the suspension state of `ChunkStore.DefaultImpls.appendChunks`. On
 * resume it stores the result, sets the sign bit of `state` and re-enters `appendChunks` with
 * itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2


class CallContinuation : ContinuationImpl {
    var key: String? = null
    var arg: Any? = null
    var index = 0
    var state = 0
    var result: Any? = null

    constructor(completion: ContinuationImpl?) : super(completion)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return ChunkStore.DefaultImpls.appendChunks(null, null, 0, this)
    }
}
