/*
 * Continuation for `EventEnricher2.enrichAppStartMetric`. It keeps its owner and a map across
 * suspension. On resume it records the result, sets the sign bit of `state` and calls
 * `enrichAppStartMetric` again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2


class MapContinuation : ContinuationImpl {
    val owner: EventEnricher2
    var map: Map<String?, Any?>? = null
    var state: Int = 0
    var result: Any? = null

    constructor(owner: EventEnricher2, completion: ContinuationImpl?) : super(completion) {
        this.owner = owner
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return owner.enrichAppStartMetric(null, null, this)
    }
}
