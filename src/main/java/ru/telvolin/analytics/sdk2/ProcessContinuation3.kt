/*
 * Keeps the state of Processor.put across suspension: slots for locals, the last result and a
 * label. invokeSuspend saves the result, sets the label's sign bit and re-enters put with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.telvolin.analytics.sdk2


class PutContinuation(
    val owner: Processor,
    impl: ContinuationImpl?
) : ContinuationImpl(impl) {

    var processor: Processor? = null
    var value: Any? = null
    var holder: Any? = null

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.put(null, this)
    }
}
